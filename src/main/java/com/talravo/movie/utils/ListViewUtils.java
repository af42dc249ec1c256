package com.talravo.movie.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    private ListViewUtils() {
    }

    /**
     * 根据列表项目数目重新设置高度: measures every row the list shows (its header and footer views too) and sets the list's
     * height to their sum plus the dividers, so a list inside a scroll view shows all rows.
     */
    public static void setListViewHeight(ListAdapter adapter, ListView listView) {
        if (adapter == null || listView == null) {
            return;
        }
        if (listView.getAdapter() != null) {
            adapter = listView.getAdapter();
        }
        int totalHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(listView.getWidth(), 0), listView.getWidth() > 0
                        ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}

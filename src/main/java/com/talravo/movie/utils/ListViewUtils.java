package com.talravo.movie.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ListViewUtils {

    /** The lists that already refit themselves after a layout (one listener each, however often their height is set). */
    private static final Set<ListView> REFITTING = Collections.newSetFromMap(new WeakHashMap<ListView, Boolean>());

    private ListViewUtils() {
    }

    /**
     * 根据列表项目数目重新设置高度: measures every row the list shows (its header and footer views too) and sets the list's
     * height to their sum plus the dividers, so a list inside a scroll view shows all rows; whenever its count changes (a
     * page added, fewer rows after a city or region) or a layout leaves its last rows out (a row grown since its picture
     * loaded), it sets it again.
     */
    public static void setListViewHeight(final ListAdapter adapter, final ListView listView) {
        if (adapter == null || listView == null) {
            return;
        }
        fitHeight(adapter, listView);
        if (!REFITTING.add(listView)) {
            return;
        }
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int count;
            private int bottom;

            @Override
            public void onGlobalLayout() {
                View last = listView.getChildAt(listView.getChildCount() - 1);
                // once a time for the rows as laid out: a row that takes no room (a gone footer) stays left out
                if (listView.getCount() != count || last != null
                        && listView.getLastVisiblePosition() < listView.getCount() - 1 && last.getBottom() != bottom) {
                    count = listView.getCount();
                    bottom = last == null ? 0 : last.getBottom();
                    fitHeight(adapter, listView);
                }
            }
        });
    }

    private static void fitHeight(ListAdapter adapter, ListView listView) {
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
        int height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        if (params.height != height) {
            params.height = height;
            listView.setLayoutParams(params);
        }
    }
}

/*
 * Handles a click on a sort option in CinemaListFragment's filter popup. A new option updates the
 * order label and picks the orderBy key. It also records a Umeng analytics event with an orderType
 * entry. Paging is reset, needRefresh is set and location is restarted to reload the list. The
 * popup is dismissed whether or not the choice changed.
 */
package com.talravo.movie.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SortClickListener implements View.OnClickListener {
    final CinemaListFragment.PopupAdapter filterAdapter;

    SortClickListener(CinemaListFragment.PopupAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold the option's Integer position in sortList.
        Integer index = (Integer) view.getTag();
        //判断所点击的是否已经选择

        if(!filterAdapter.fragment.sortName.equals(filterAdapter.sortList.get(index))){
            filterAdapter.fragment.sortName = (String) filterAdapter.sortList.get(index);
            filterAdapter.fragment.orderText.setText(""+filterAdapter.fragment.sortName);
            // One option text selects "pos" and every other selects "price". Both branches send
            // the same event name and map.
            if(filterAdapter.fragment.sortName.equals("")){
                filterAdapter.fragment.orderBy = "pos";
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("orderType","");
                MobclickAgent.onEvent(filterAdapter.fragment.getActivity(), "Cinemalist_page_sortclick", map);
            }else{
                filterAdapter.fragment.orderBy = "price";
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("orderType","");
                MobclickAgent.onEvent(filterAdapter.fragment.getActivity(), "Cinemalist_page_sortclick", map);
            }
            // The reload state is set only after orderBy, so the query started by startLocation
            // uses the new order.
            filterAdapter.fragment.needRefresh = true;
            filterAdapter.fragment.page = 0;
            filterAdapter.fragment.loading = true;
            filterAdapter.fragment.checkLayoutOfFilterPanel(2);
            filterAdapter.fragment.locationHelper.startLocation(filterAdapter.fragment.locationListener);
        }

        // A missing popup is skipped. Otherwise it is closed, which lets FilterDismissListener
        // clear the selection.
        if(filterAdapter.fragment.popupWindow!=null){
            filterAdapter.fragment.popupWindow.dismiss();
        }
    }
}

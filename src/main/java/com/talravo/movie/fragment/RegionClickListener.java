/*
 * Handles a click on a region row in CinemaListFragment's filter popup. A different region is
 * stored and shown, paging is reset and needRefresh is set. The filter panel is updated and
 * location is started again, which reloads the cinemas. The popup is closed in every case.
 */
package com.talravo.movie.fragment;

import android.view.View;

import com.talravo.movie.models.RegionList;

class RegionClickListener implements View.OnClickListener {
    final CinemaListFragment.PopupAdapter filterAdapter;

    RegionClickListener(CinemaListFragment.PopupAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }

    @Override
    public void onClick(View view) {
        // The view tag must be the Integer row index, and the entry at that index must be a
        // RegionList.
        Integer index = (Integer) view.getTag();
        //判断所点击的是否已经选择
        if(!filterAdapter.fragment.regionName.equals(((RegionList) filterAdapter.regionList.get(index)).regionname)){
            filterAdapter.fragment.regionName = ((RegionList) filterAdapter.regionList.get(index)).regionname;
            filterAdapter.fragment.areaText.setText(""+filterAdapter.fragment.regionName);
            filterAdapter.fragment.page = 0;
            filterAdapter.fragment.loading = true;
            // needRefresh is set before location starts, so the reload that follows is marked as a
            // refresh.
            filterAdapter.fragment.needRefresh = true;
            // checkLayoutOfFilterPanel(2) runs before startLocation, in the same order as the
            // refresh and animation paths.
            filterAdapter.fragment.checkLayoutOfFilterPanel(2);
            filterAdapter.fragment.locationHelper.startLocation(filterAdapter.fragment.locationListener);
        }
        if(filterAdapter.fragment.popupWindow!=null){
            filterAdapter.fragment.popupWindow.dismiss();
        }
    }
}

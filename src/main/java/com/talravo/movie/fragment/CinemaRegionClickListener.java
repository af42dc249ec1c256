/*
 * Handles a click on a region row in the cinema filter popup. A newly chosen region name is copied
 * into the fragment and both area labels. Paging is reset and a location request restarts the
 * query. The popup is closed whether or not the region changed.
 */
package com.talravo.movie.fragment;

import android.view.View;


class CinemaRegionClickListener implements View.OnClickListener {
    final CinemaTicketFragment.FilterAdapter filterAdapter;

    CinemaRegionClickListener(CinemaTicketFragment.FilterAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }

    @Override
    public void onClick(View view) {
        // The tag must be the row's Integer index into regions.
        Integer index = (Integer) view.getTag();
        //判断所点击的是否已经选择
        if(!filterAdapter.fragment.regionName.equals(filterAdapter.regions.get(index).regionname)){
            filterAdapter.fragment.regionName = filterAdapter.regions.get(index).regionname;
            filterAdapter.fragment.areaTxt.setText(""+filterAdapter.fragment.regionName);
            filterAdapter.fragment.areaTopTxt.setText(""+filterAdapter.fragment.regionName);
            filterAdapter.fragment.pageIndex = 0;
            filterAdapter.fragment.loading = true;
            // The new region takes effect through the fragment's location listener, which this
            // request triggers.
            filterAdapter.fragment.locationHelper.requestLocation(filterAdapter.fragment.locationListener);
        }
        if(filterAdapter.fragment.popupWindow!=null){
            filterAdapter.fragment.popupWindow.dismiss();
        }
    }
}

/*
 * Handles a click on a date row in the cinema filter popup. If the date differs from the current
 * one, it copies that row's day, tag and detail day into the fragment and updates both date
 * labels. It then resets paging and requests a new location, which restarts the cinema query. The
 * popup is dismissed either way.
 */
package com.talravo.movie.fragment;

import android.view.View;


class CinemaDayClickListener implements View.OnClickListener {
    final CinemaTicketFragment.FilterAdapter filterAdapter;

    CinemaDayClickListener(CinemaTicketFragment.FilterAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }

    @Override
    public void onClick(View view) {
        // The row's tag must hold its Integer position in days, or the cast and the list lookup
        // fail.
        Integer index = (Integer) view.getTag();
        //判断所点击的是否已经选择
        if(!filterAdapter.fragment.day.equals(filterAdapter.days.get(index).day)){
            filterAdapter.fragment.day = filterAdapter.days.get(index).day;
            filterAdapter.fragment.selectedDay = filterAdapter.days.get(index).dayTag;
            filterAdapter.fragment.cinemaDetailDay = filterAdapter.days.get(index).cinemaDetailDay;
            filterAdapter.fragment.timeTxt.setText(filterAdapter.fragment.day+"  ");
            filterAdapter.fragment.timeTopTxt.setText(filterAdapter.fragment.day+"  ");
            // Paging returns to page 0 and loading is raised before the location request, so the
            // results replace the list instead of being appended to a later page.
            filterAdapter.fragment.pageIndex = 0;
            filterAdapter.fragment.loading = true;
            filterAdapter.fragment.locationHelper.requestLocation(filterAdapter.fragment.locationListener);
        }
        if(filterAdapter.fragment.popupWindow!=null){
            filterAdapter.fragment.popupWindow.dismiss();
        }
    }
}

/*
 * Handles a click on a sort option in the cinema filter popup. A new option updates both order
 * labels and picks the sortOrder key sent with the query. Paging is then reset and a location
 * request reloads the list. The popup is dismissed in every case.
 */
package com.talravo.movie.fragment;

import android.view.View;

class CinemaSortClickListener implements View.OnClickListener {
    final CinemaTicketFragment.FilterAdapter filterAdapter;

    CinemaSortClickListener(CinemaTicketFragment.FilterAdapter filterAdapter) {
        this.filterAdapter = filterAdapter;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag();
        //判断所点击的是否已经选择
        if(!filterAdapter.fragment.selectedOption.equals(filterAdapter.options.get(index))){
            filterAdapter.fragment.selectedOption = filterAdapter.options.get(index);
            filterAdapter.fragment.orderTxt.setText(""+filterAdapter.fragment.selectedOption);
            filterAdapter.fragment.orderTopTxt.setText(""+filterAdapter.fragment.selectedOption);
            // Only this one label selects "pos"; every other option selects "price". Renaming an
            // option in the adapter's options list changes which key is sent.
            if(filterAdapter.fragment.selectedOption.equals("离我最近")){
                filterAdapter.fragment.sortOrder = "pos";
            }else{
                filterAdapter.fragment.sortOrder = "price";
            }
            filterAdapter.fragment.pageIndex = 0;
            filterAdapter.fragment.loading = true;
            // Like the date and region listeners, this reloads through the fragment's location
            // listener after pageIndex is set back to 0.
            filterAdapter.fragment.locationHelper.requestLocation(filterAdapter.fragment.locationListener);
        }
        if(filterAdapter.fragment.popupWindow!=null){
            filterAdapter.fragment.popupWindow.dismiss();
        }
    }
}

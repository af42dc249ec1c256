/*
 * Applies a sort option chosen in MainFragment's filter popup. The clicked view's tag is an index
 * into the adapter's categories; a different choice updates both order labels, sets orderType,
 * resets paging and reloads with a fresh location request, and the popup is dismissed either way.
 */
package com.talravo.movie.fragment;

import android.view.View;

class CategoryFilterClickListener implements View.OnClickListener {
    final MainFragment.FilterAdapter filterHolder;

    CategoryFilterClickListener(MainFragment.FilterAdapter filterHolder) {
        this.filterHolder = filterHolder;
    }

    @Override
    public void onClick(View v) {
        Integer index=(Integer) v.getTag();

        if (!filterHolder.mainFragment.orderName.equals(filterHolder.categories.get(index))) {
            filterHolder.mainFragment.orderName = filterHolder.categories.get(index);
            filterHolder.mainFragment.cinemaOrderText.setText(filterHolder.mainFragment.orderName + "");
            filterHolder.mainFragment.headerOrderText.setText(filterHolder.mainFragment.orderName + "");

            // Only the "离我最近" (nearest to me) option sorts by "pos"; every other category sorts by
            // "price".
            if(filterHolder.mainFragment.orderName.equals("离我最近")) {
                filterHolder.mainFragment.orderType = "pos";
            } else {
                filterHolder.mainFragment.orderType = "price";
            }
            // Paging restarts at 0 with loading re-enabled, so loadData(3) fetches the first page
            // in the new order.
            filterHolder.mainFragment.pageNumber = 0;
            filterHolder.mainFragment.canLoadMore = true;
            filterHolder.mainFragment.loadData(3);
            filterHolder.mainFragment.locationHelper.requestLocation(filterHolder.mainFragment.locationListener);
        }

        if (filterHolder.mainFragment.cityPopup != null) {
            filterHolder.mainFragment.cityPopup.dismiss();
        }
    }
}

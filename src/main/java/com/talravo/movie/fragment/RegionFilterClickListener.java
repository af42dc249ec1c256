/*
 * Applies a region chosen in MainFragment's filter popup. The view tag indexes the adapter's
 * items; a different regionname updates both area labels, resets paging to page 0, reloads via
 * loadData(3) and requests location, and the popup is dismissed whether or not the region changed.
 */
package com.talravo.movie.fragment;

import android.view.View;

class RegionFilterClickListener implements View.OnClickListener {
    final MainFragment.FilterAdapter filterHolder;

    RegionFilterClickListener(MainFragment.FilterAdapter filterHolder) {
        this.filterHolder = filterHolder;
    }

    @Override
    public void onClick(View v) {
        Integer index=(Integer) v.getTag();

        // Comparing by name means clicking the current region again only closes the popup, with no
        // reload.
        if (!filterHolder.mainFragment.regionName.equals(filterHolder.items.get(index).regionname)) {
            filterHolder.mainFragment.regionName = filterHolder.items.get(index).regionname;
            filterHolder.mainFragment.cinemaAreaText.setText(filterHolder.mainFragment.regionName + "");
            filterHolder.mainFragment.headerAreaText.setText(filterHolder.mainFragment.regionName + "");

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

/*
 * Tracks the banner gallery's selected position in bannerStartPosition, maps it onto an activity
 * item by modulo and moves the page indicator to match.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.AdapterView;


class GalleryPageSelectedListener implements AdapterView.OnItemSelectedListener{

    final MainFragment fragment;

    GalleryPageSelectedListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.bannerStartPosition = position;
        // The size check keeps the modulo from dividing by zero. Example: 4 items at position 10
        // give page 2.
        if (fragment.coverFlowBg != null && fragment.activityItems != null && fragment.activityItems.size() > 0) {
            int p = fragment.bannerStartPosition % fragment.activityItems.size();
            fragment.currentBannerItem = fragment.activityItems.get(p);
            if (fragment.pageIndicator != null) {
                fragment.pageIndicator.setCurrentPage(p);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

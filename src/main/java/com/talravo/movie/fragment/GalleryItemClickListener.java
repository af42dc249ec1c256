/*
 * Handles taps on the banner gallery. A tap on a side item moves the selection one step toward it.
 * A tap on the centered item opens its activity entry, throttled against rapid repeats.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talravo.movie.utils.ClickThrottle;

class GalleryItemClickListener implements AdapterView.OnItemClickListener{

    final MainFragment fragment;

    GalleryItemClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != fragment.bannerStartPosition) {
            if (position > fragment.bannerStartPosition) {
                fragment.bannerCoverFlow.setSelection(position - 1);
            } else {
                fragment.bannerCoverFlow.setSelection(position + 1);
            }
        } else {
            if (fragment.activityItems != null) {
                // Gallery positions wrap around the item list; with 3 items, position 7 opens item
                // 1.
                int clickPosition = position % fragment.activityItems.size();
                if(!ClickThrottle.isRapidClick()) {
                    fragment.openActivityItem(clickPosition);
                }
            }
        }
    }
}

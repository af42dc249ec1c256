/*
 * Makes the search box cursor visible when it is tapped, the same step SearchClearListener takes
 * after clearing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class SearchFocusClickListener
        implements View.OnClickListener {

    final SearchActivity activity;

    SearchFocusClickListener(
            final SearchActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(final View v) {
        activity.searchEdit.setCursorVisible(true);
    }
}

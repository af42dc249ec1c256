/*
 * Opens the cinema map through the activity's openMap when the view is tapped; it does not reload
 * any data.
 */
package com.talravo.movie.activitys;

import android.view.View;

class CinemaDetailsRefreshClickListener implements View.OnClickListener {

    final CinemaDetailsActivity activity;
    CinemaDetailsRefreshClickListener(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMap();
    }

}

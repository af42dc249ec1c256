/*
 * Click handler that closes the advertisement screen by finishing its activity, whichever view was
 * clicked.
 */
package com.talravo.movie.activitys;

import android.view.View;

class AdvertiseSkipListener implements View.OnClickListener {

    final AdvertiseActivity activity;

    AdvertiseSkipListener(AdvertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

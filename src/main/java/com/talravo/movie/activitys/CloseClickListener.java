/*
 * Click handler that finishes its ChooseStillsActivity when tapped, without setting a result
 * first.
 */
package com.talravo.movie.activitys;

import android.view.View;

class CloseClickListener implements  View.OnClickListener {

    final ChooseStillsActivity activity;

    CloseClickListener(ChooseStillsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

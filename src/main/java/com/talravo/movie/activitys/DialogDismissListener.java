/*
 * Dismiss handler that resets the activity's captchaSending flag to false however the dialog is
 * closed.
 */
package com.talravo.movie.activitys;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final ThirdMovieSelectSeatActivity activity;

    DialogDismissListener(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.captchaSending = false;
    }

}

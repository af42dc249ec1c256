/*
 * Closes MovieShareActivity's photo popup on click, without checking whether it is showing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class ShareDialogDismissClickListener implements View.OnClickListener {
    final MovieShareActivity activity;

    ShareDialogDismissClickListener(final MovieShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.photoPopup.dismiss();
    }
}

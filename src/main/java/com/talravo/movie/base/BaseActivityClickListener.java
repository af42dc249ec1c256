/*
 * Handles taps on the activity's title bar: the back area calls the onBackButtonClick hook, and
 * the menu area closes the activity with the exit animation.
 */
package com.talravo.movie.base;

import android.view.View;

class BaseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views do not override equals, so this compares the tapped view by identity with the two
        // title bar layouts.
        if (v.equals(activity.backLayout)) {
            activity.onBackButtonClick();
        } else if (v.equals(activity.menuLayout)) {
            activity.finishWithAnimation();
        }
    }
}

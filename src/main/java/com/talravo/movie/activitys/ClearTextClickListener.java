/*
 * Click handler for the seat screen's clear button. It empties phoneEdit if that field exists,
 * then hides the clear button itself.
 */
package com.talravo.movie.activitys;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final MovieSelectSeatActivity activity;

    ClearTextClickListener(final MovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.phoneEdit != null) {
            activity.phoneEdit.setText("");
        }
        activity.clearAllButton.setVisibility(View.GONE);
    }
}

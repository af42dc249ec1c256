/*
 * When the clear button is tapped, empties ThirdMovieSelectSeatActivity's confirm-phone field and
 * hides the button. A null field is skipped, but the button is still hidden.
 */
package com.talravo.movie.activitys;

import android.view.View;

class SeatClearClickListener
        implements View.OnClickListener {

    final ThirdMovieSelectSeatActivity activity;

    SeatClearClickListener(
            final ThirdMovieSelectSeatActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(final View mob) {
        if (activity.confirmPhoneEdit != null) {
            activity.confirmPhoneEdit.setText("");
        }
        activity.clearAllButton.setVisibility(View.GONE);
    }
}

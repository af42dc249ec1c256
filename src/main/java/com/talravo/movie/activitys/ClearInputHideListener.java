/*
 * Click handler that empties the activity's phone input, if present, and makes clearPhoneButton
 * INVISIBLE, which unlike GONE keeps its space in the layout.
 */
package com.talravo.movie.activitys;

import android.view.View;

class ClearInputHideListener implements View.OnClickListener {

    final ThirdMovieSelectSeatActivity activity;

    ClearInputHideListener(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.phoneEditText != null) {
            activity.phoneEditText.setText("");
        }

        activity.clearPhoneButton.setVisibility(View.INVISIBLE);
    }
}

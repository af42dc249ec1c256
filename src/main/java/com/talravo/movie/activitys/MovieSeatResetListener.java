/*
 * Click handler that closes payConfirmDialog if it is showing and resets payQueryCount to 0. It
 * also makes promptlyPayLayout clickable again with its selector background restored.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.R;

class MovieSeatResetListener implements View.OnClickListener {

    final MovieConfirmOrderActivity activity;

    MovieSeatResetListener(MovieConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.payConfirmDialog != null && activity.payConfirmDialog.isShowing())
            activity.payConfirmDialog.dismiss();
        activity.payQueryCount = 0;
        activity.promptlyPayLayout.setClickable(true);
        activity.promptlyPayLayout.setBackgroundResource(R.drawable.selector_shape_movie_seat_buy_bg);
    }
}

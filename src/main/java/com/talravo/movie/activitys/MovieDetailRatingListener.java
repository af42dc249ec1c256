/*
 * Shows a score text in descriptTv each time the rating bar changes.
 */
package com.talravo.movie.activitys;

import android.widget.RatingBar;

class MovieDetailRatingListener implements RatingBar.OnRatingBarChangeListener {
    final MovieDetailActivity activity;

    MovieDetailRatingListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        String string = null;
        // The rating is doubled and truncated to an int, so each half star is one step. Example:
        // 3.5 gives 7, and 3.7 also gives 7.
        int k = (int) (rating * 2);
        // Steps 0 to 10 each pick their own suffix string.
        if (k == 0) {
            string = "";
        } else if (k == 1) {
            string = "";
        } else if (k == 2) {
            string = "";
        } else if (k == 3) {
            string = "";
        } else if (k == 4) {
            string = "";
        } else if (k == 5) {
            string = "";
        } else if (k == 6) {
            string = "";
        } else if (k == 7) {
            string = "";
        } else if (k == 8) {
            string = "";
        } else if (k == 9) {
            string = "";
        } else if (k == 10) {
            string = "";
        }
        // A step of zero clears the text instead of showing a number. Any other step shows the
        // number followed by the chosen suffix.
        if (k != 0) {
            activity.descriptTv.setText(k + "" + string);
        } else {
            activity.descriptTv.setText("");
        }
    }
}

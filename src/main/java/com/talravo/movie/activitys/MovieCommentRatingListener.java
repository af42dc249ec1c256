/*
 * Rating listener that shows the score on a ten-point scale in descriptionTv. It doubles the star
 * rating and appends a level text picked for each whole score.
 */
package com.talravo.movie.activitys;

import android.widget.RatingBar;

class MovieCommentRatingListener implements RatingBar.OnRatingBarChangeListener {

    final MovieCommentDetailActivity activity;

    MovieCommentRatingListener(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        String level = null;
        // The cast truncates toward zero, so 3.5 stars gives 7 and 2.75 stars gives 5.
        int rt = (int) (rating * 2);
        if (rt == 0) {
            level = "";
        } else if (rt == 1) {
            level = "";
        } else if (rt == 2) {
            level = "";
        } else if (rt == 3) {
            level = "";
        } else if (rt == 4) {
            level = "";
        } else if (rt == 5) {
            level = "";
        } else if (rt == 6) {
            level = "";
        } else if (rt == 7) {
            level = "";
        } else if (rt == 8) {
            level = "";
        } else if (rt == 9) {
            level = "";
        } else if (rt == 10) {
            level = "";
        }
        // A score of 0 clears the text instead of showing a number.
        if (rt != 0) {
            activity.descriptionTv.setText(rt + "" + level);
        } else {
            activity.descriptionTv.setText("");
        }
    }
}

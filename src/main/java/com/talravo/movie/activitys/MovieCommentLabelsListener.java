/*
 * Listener called by LabelsView through its OnHeightReachedListener. It hides arrowContainer if it
 * has already been created.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.widget.LabelsView;

class MovieCommentLabelsListener implements LabelsView.OnHeightReachedListener {

    final MovieCommentDetailActivity activity;

    MovieCommentLabelsListener(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeightReached() {
        if (activity.arrowContainer != null)
            activity.arrowContainer.setVisibility(View.GONE);
    }
}

/*
 * Label click listener that filters comments by the tapped label. It stores the label name on the
 * activity, calls loadComments with 0 and that label, and then resets the list.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.models.LabelData;
import com.talravo.movie.widget.LabelsView;

class MovieCommentLabelListener implements LabelsView.OnLabelClickListener {

    final MovieCommentDetailActivity activity;

    MovieCommentLabelListener(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(View label, LabelData labelData, String labelText, int position) {
        activity.label = labelData.labelName;
        activity.loadComments(0, activity.label);
        activity.resetList();
    }
}

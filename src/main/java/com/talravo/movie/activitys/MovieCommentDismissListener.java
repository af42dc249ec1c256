/*
 * Click handler that closes commentDialog only when the dialog exists and is showing. A click
 * before it is built or after it is closed does nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class MovieCommentDismissListener implements View.OnClickListener {

    final MovieCommentDetailActivity activity;

    MovieCommentDismissListener(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.commentDialog != null && activity.commentDialog.isShowing())
            activity.commentDialog.dismiss();
    }
}

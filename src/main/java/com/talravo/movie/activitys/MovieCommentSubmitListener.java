/*
 * Submit handler for the comment dialog. Non-empty text is stored with the doubled star rating in
 * the activity's uidComment, request 172 is sent with parameters from buildCommentParams, and the
 * dialog closes. Empty text only shows a toast.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.UidComment;
import com.talravo.movie.utils.ToastUtils;

class MovieCommentSubmitListener implements View.OnClickListener {

    final MovieCommentDetailActivity activity;

    MovieCommentSubmitListener(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.commentEditText != null) {
            String content = activity.commentEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // The rating goes out on a ten-point scale, so 4 stars becomes 8.0 and grade holds
                // the string 8.0.
                float rating = activity.ratingBar.getRating() * 2;
                // The flag becomes true only when no earlier comment text existed and a new
                // UidComment is created. buildCommentParams receives it to tell a first comment
                // from an edit.
                boolean isEmpty = false;
                if (activity.uidComment != null && !TextUtils.isEmpty(activity.uidComment.context)) {
                    activity.uidComment.grade = "" + rating;
                    activity.uidComment.context = content;
                } else {
                    activity.uidComment = new UidComment();
                    activity.uidComment.grade = "" + rating;
                    activity.uidComment.context = content;
                    isEmpty = true;
                }
                RequestHelper.request(activity, 172, activity.handler, activity.buildCommentParams(content, rating, isEmpty));
                // The dialog closes right after the request is queued, without waiting for the
                // reply.
                activity.commentDialog.dismiss();
            } else {
                ToastUtils.showToast("");
            }
        }

    }
}

/*
 * Submits the detail screen's comment text together with the rating bar's value. It stores both on
 * commentTotal.uidComment, sends them through RequestHelper with the activity's handler, and then
 * closes the dialog. An empty box only shows a toast, and a missing edit field does nothing.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.UidComment;
import com.talravo.movie.utils.ToastUtils;

class CommentSubmitListener implements View.OnClickListener
{
    final MovieDetailActivity activity;

    CommentSubmitListener(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        String content;
        if(activity.commentEdit != null)
        {
            content = activity.commentEdit.getText().toString();
            if(!TextUtils.isEmpty(content))
            {
                boolean isNewComment = true;
                float rating = activity.ratingBar.getRating();
                // The star rating is doubled into a grade, so 3.5 stars becomes 7.0, which is
                // stored as the string "7.0".
                float grade = rating * 2.0F;
                // An existing comment is edited in place and sent with isNewComment false;
                // otherwise a new UidComment is attached and sent as new.
                if(activity.commentTotal.uidComment != null)
                {
                    isNewComment = false;
                    activity.commentTotal.uidComment.grade = "" + grade;
                    activity.commentTotal.uidComment.context = content;
                }else
                {
                    UidComment comment = new UidComment();
                    comment.grade = "" + grade;
                    comment.context = content;
                    activity.commentTotal.uidComment = comment;
                }

                RequestHelper.request(activity, 172, activity.handler, activity.buildShareParams(content, grade, isNewComment));
                activity.writeCommentDialog.dismiss();
            }else
            {
                ToastUtils.showToast("");
            }
        }

    }
}

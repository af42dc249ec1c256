/*
 * Closes the detail activity's write-comment dialog on click. The null and isShowing checks make a
 * click before the dialog exists, or after it has closed, do nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class CommentDismissListener implements View.OnClickListener
{
    final MovieDetailActivity activity;

    CommentDismissListener(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.writeCommentDialog != null && activity.writeCommentDialog.isShowing())
        {
            activity.writeCommentDialog.dismiss();
        }
    }
}

/*
 * Hides the share background view when the share popup is dismissed, but only if the popup reports
 * that it is no longer showing.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

    PopupDismissListener(CommentReplyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        if(!activity.sharePopup.isShowing())
            activity.shareBackground.setVisibility(View.GONE);
    }

    final CommentReplyActivity activity;
}

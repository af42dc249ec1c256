/*
 * Hides the detail activity's blackBgRl view whenever the popup it is attached to is dismissed, by
 * any route.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.PopupWindow;

class PicPopupDismissListener implements PopupWindow.OnDismissListener
{
    final MovieDetailActivity activity;

    PicPopupDismissListener(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        activity.blackBgRl.setVisibility(View.GONE);
    }
}

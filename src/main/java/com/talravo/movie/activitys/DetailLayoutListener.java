/*
 * Runs once after layout to set the floating image container's top margin relative to the blurred
 * header. It then unregisters itself so later layouts keep that margin.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final MovieDetailActivity activity;

    DetailLayoutListener(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.blurImage.getLayoutParams();
        int height = params.height;
        int top = 0;
        if (activity.floatingImageContainer != null)
        {
            // Only the container height is divided, so a 400-pixel header and a 300-pixel
            // container give 400 - 100 = 300 as the top margin.
            top = height - (activity.floatingImageContainer.getHeight()) / 3;
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) activity.floatingImageContainer.getLayoutParams();
            params1.topMargin = top;
            activity.floatingImageContainer.setLayoutParams(params1);
        }
        activity.blurImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

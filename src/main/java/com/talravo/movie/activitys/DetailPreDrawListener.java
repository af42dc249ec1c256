/*
 * Sets the detail header's geometry once, just before the first draw, when view sizes are known.
 * It pushes the title bar below the status bar and places the middle title between the side
 * buttons. It then fills the header and sizes the blurred image and sub image to a 720:400 ratio
 * of the title bar width. It removes itself at the end, so this runs only once.
 */
package com.talravo.movie.activitys;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class DetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    final MovieDetailActivity activity;

    DetailPreDrawListener(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw()
    {
        int statusBarHeight = activity.getStatusBarHeight();
        // With no status bar height reported, the title margin and height stay as they are.
        if (statusBarHeight != 0)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.titleAllRl.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            activity.titleAllRl.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) activity.titleContentAllRl.getLayoutParams();
            // The area grows by the status bar height so the part below the new top keeps its
            // previous height.
            layoutParams2.height = statusBarHeight + activity.titleContentAllRl.getHeight();
            activity.titleContentAllRl.setLayoutParams(layoutParams2);
        }
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) activity.middleTitle.getLayoutParams();
        // The left margin equals the menu button width and the right margin the back button width,
        // which keeps the title clear of both.
        layoutParams1.setMargins(activity.menuRl.getWidth(), 0, activity.backRl.getWidth(), 0);
        activity.middleTitle.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) activity.headerFirstRl.getLayoutParams();
        params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        activity.headerFirstRl.setLayoutParams(params2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) activity.blurImage.getLayoutParams();
        layoutParams3.width = activity.titleAllRl.getWidth();
        // This is integer maths: a 1080-pixel width gives 1080 * 400 / 720 = 600.
        layoutParams3.height = (activity.titleAllRl.getWidth() * 400) / 720;
        activity.blurImage.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) activity.subImage.getLayoutParams();
        layoutParams4.height = (activity.titleAllRl.getWidth() * 400) / 720;
        activity.subImage.setLayoutParams(layoutParams4);
        activity.headerFirstRl.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

/*
 * Runs once before the title bar's first draw. When the host is MovieActivity with a non-zero
 * status bar height, it makes the title layout taller by that height; for example, a 48 px title
 * and a 24 px status bar give 72 px.
 */
package com.talravo.movie.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talravo.movie.activitys.MovieActivity;

class TitleLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final HitAndComingFragment fragment;
    TitleLayoutPreDrawListener(HitAndComingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onPreDraw() {
        if (fragment.getActivity() instanceof MovieActivity) {
            int statusHeight = ((MovieActivity) fragment.getActivity()).getStatusBarHeight();
            if (statusHeight != 0) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) fragment.titleLayout.getLayoutParams();
                param.height = statusHeight
                        + fragment.titleLayout.getHeight();
                fragment.titleLayout.setLayoutParams(param);
            }
        }

        // Removing the listener stops the height from growing again on later pre-draws. Returning
        // false cancels this draw so the frame is drawn again with the new height.
        fragment.titleLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}

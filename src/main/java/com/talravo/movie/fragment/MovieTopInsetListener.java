/*
 * Adds MovieActivity's top inset to the header of CinemaListFragment before the first draw. It
 * raises the title bar's height and the no-data text's top margin by the inset. It then
 * unregisters itself and cancels that draw so the next one uses the new sizes.
 */
package com.talravo.movie.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talravo.movie.activitys.MovieActivity;

class MovieTopInsetListener implements ViewTreeObserver.OnPreDrawListener {
    private final CinemaListFragment fragment;

    MovieTopInsetListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if(fragment.getActivity() instanceof MovieActivity){
            int topInset = ((MovieActivity)fragment.getActivity()).getTopInset();
            // A zero inset, or a host other than MovieActivity, leaves the layout untouched.
            if(topInset != 0){
                //设置顶部高度
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fragment.titleLayout.getLayoutParams();
                // The inset is added to the measured height, so 120 plus an inset of 60 gives 180.
                lp.height = fragment.titleLayout.getHeight()+topInset;

                fragment.titleLayout.setLayoutParams(lp);

                //设置缺省页提示的位置
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) fragment.noDataText.getLayoutParams();
                // The top margin moves down by the same inset and the side and bottom margins are
                // set to 0.
                lp2.setMargins(0,lp2.topMargin + topInset,0,0);
                fragment.noDataText.setLayoutParams(lp2);
            }
        }
        // Removing the listener on every path makes it run once, so the inset is never added
        // twice.
        ViewTreeObserver obs = fragment.titleLayout.getViewTreeObserver();
        obs.removeOnPreDrawListener(this);
        return false;
    }
}

/*
 * Lays out the header of CinemaTicketFragment when it is hosted in CinemasActivity, and runs just
 * before a draw. It pushes the title bar down by the activity's top inset, grows the title
 * background and header by that inset, and centres the middle title between side margins. It also
 * sizes the movie image to the title width. It unregisters itself only after doing that work.
 */
package com.talravo.movie.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.activitys.CinemasActivity;

class CinemasTopInsetListener implements ViewTreeObserver.OnPreDrawListener {
    private final CinemaTicketFragment fragment;

    CinemasTopInsetListener(CinemaTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if(fragment.getActivity() instanceof CinemasActivity){
            CinemasActivity activity = (CinemasActivity) fragment.getActivity();
            //改变位置
            fragment.headerOffset = activity.getTopInset();
            // With a non-zero inset the title bar gets that top margin. The title background grows
            // by it, so a height of 150 with an inset of 60 becomes 210. The second list header
            // starts below the title plus the inset.
            if (fragment.headerOffset != 0) {
                RelativeLayout.LayoutParams ttr = (RelativeLayout.LayoutParams) fragment.titleAllRl.getLayoutParams();
                ttr.setMargins(0, fragment.headerOffset, 0, 0);
                fragment.titleAllRl.setLayoutParams(ttr);

                RelativeLayout.LayoutParams tcr = (RelativeLayout.LayoutParams) fragment.titleContentAllRl.getLayoutParams();
                tcr.height = fragment.titleContentAllRl.getHeight() + fragment.headerOffset;
                fragment.titleContentAllRl.setLayoutParams(tcr);

                RelativeLayout.LayoutParams tlr = (RelativeLayout.LayoutParams) fragment.listHeaderTwo.getLayoutParams();
                tlr.setMargins(0, fragment.titleAllRl.getHeight() + fragment.headerOffset, 0, 0);
                fragment.listHeaderTwo.setLayoutParams(tlr);
            } else {
                // With no inset the second header still needs a top margin equal to the title
                // height, so it isn't covered by the title bar.
                RelativeLayout.LayoutParams tlr = (RelativeLayout.LayoutParams) fragment.listHeaderTwo.getLayoutParams();
                tlr.setMargins(0, fragment.titleAllRl.getHeight() + fragment.headerOffset, 0, 0);
                fragment.listHeaderTwo.setLayoutParams(tlr);
            }

            RelativeLayout.LayoutParams temp = (RelativeLayout.LayoutParams) fragment.middleTitle.getLayoutParams();
            // Equal left and right margins of the menu button's width keep the middle title
            // centred and clear of the buttons on both sides.
            temp.setMargins(fragment.menuRl.getWidth(),0,fragment.menuRl.getWidth(),0);
            fragment.middleTitle.setLayoutParams(temp);
            ViewTreeObserver obs = fragment.titleContentAllRl.getViewTreeObserver();
            // The listener must have been added to titleContentAllRl's observer for this removal
            // to match. Outside CinemasActivity nothing is removed, so the listener stays
            // registered and runs on every pre-draw.
            obs.removeOnPreDrawListener(this);



            LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) fragment.movieDetailRl.getLayoutParams();
            lpp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lpp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            fragment.movieDetailRl.setLayoutParams(lpp);

            RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams)fragment.movieImage.getLayoutParams();
            lpImage.width = fragment.titleAllRl.getWidth();
            // The image keeps a 720:400 shape; a 720 wide title gives 400 and a 1080 wide title
            // gives 600. Multiplying before dividing keeps integer precision.
            lpImage.height = fragment.titleAllRl.getWidth()*400/720;
            fragment.movieImage.setLayoutParams(lpImage);
        }
        // Returning true lets the current frame draw, so the new layout params appear on the next
        // layout pass.
        return true;
    }
}

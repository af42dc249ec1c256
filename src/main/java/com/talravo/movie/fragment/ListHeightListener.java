/*
 * Sizes the footer of the cinema list once, before a draw, so a short list can still scroll the
 * movie detail area out of view. It compares the list plus the detail height with the header
 * height and then stretches, hides or restores the footer. Afterwards it refreshes the adapter and
 * unregisters itself.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

class ListHeightListener implements ViewTreeObserver.OnPreDrawListener {
    private final CinemaTicketFragment fragment;

    ListHeightListener(CinemaTicketFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean onPreDraw() {
        // A total above the header height hides the footer, and may enlarge its layout height.
        if(fragment.cinemaListView.getHeight()+fragment.movieDetailRl.getHeight()>fragment.getHeaderHeight()){
            fragment.footerView.setVisibility(View.GONE);
            if(fragment.cinemaListView.getHeight()+fragment.movieDetailRl.getHeight()>fragment.getHeaderHeight()+fragment.footerView.getHeight()){
                // Example: list 1000, detail 300, header 800, footer 100. The first test passes
                // because 1300 > 800 and the second because 1300 > 900. actualHeight is 1000 − 800
                // − 100 = 100 and remitHeight is 300 + 100 = 400, so the footer height becomes
                // 500.
                int actualHeight = fragment.cinemaListView.getHeight() - fragment.getHeaderHeight()-fragment.footerView.getHeight();
                int detailHeight = fragment.movieDetailRl.getHeight();
                int remitHeight = detailHeight + actualHeight;
                AbsListView.LayoutParams param = (AbsListView.LayoutParams)fragment.footerView.getLayoutParams();
                // A footer without list layout params yet is left at its current size.
                if(param!=null){
                    param.height = remitHeight+fragment.footerView.getHeight();
                    fragment.footerView.setLayoutParams(param);
                }
            }
        }else{
            // Otherwise the footer returns to wrap-content and becomes visible again.
            AbsListView.LayoutParams param = (AbsListView.LayoutParams)fragment.footerView.getLayoutParams();
            if(param!=null){
                param.height = AbsListView.LayoutParams.WRAP_CONTENT;
                fragment.footerView.setLayoutParams(param);
                fragment.footerView.setVisibility(View.VISIBLE);
            }
        }
        fragment.cinemaAdapter.notifyDataSetChanged();

        ViewTreeObserver obs = fragment.cinemaListView.getViewTreeObserver();
        obs.removeOnPreDrawListener(this);
        // The listener is removed first so it runs only once. Returning false cancels this draw so
        // the new footer size is used on the next pass.
        return false;
    }
}

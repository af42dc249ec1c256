/*
 * Sets the tab indicator's width to the film tab's width once, just before the first draw, then
 * unregisters itself. Returning false cancels that draw, so the next draw uses the new width.
 */
package com.talravo.movie.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class ResultBarWidthListener implements ViewTreeObserver.OnPreDrawListener {
    final SearchResultFragment owner;

    ResultBarWidthListener(SearchResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.indicator.getLayoutParams();
        params.width = owner.filmTab.getWidth();
        owner.indicator.setLayoutParams(params);
        owner.filmTab.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}

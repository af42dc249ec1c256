/*
 * One-shot pre-draw hook that sets player.titleContainer's top margin to the given value and then
 * removes itself from the view tree observer. Returning false cancels the current frame, so the
 * view is drawn again with the new margin.
 */
package com.talravo.movie.other;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/* package */
class TopMarginPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NewLightAppPlayer player;
    final int topMargin;

    TopMarginPreDrawListener(NewLightAppPlayer player, int topMargin) {
        this.player = player;
        this.topMargin = topMargin;
    }

    @Override
    public boolean onPreDraw() {
        // The cast requires titleContainer's layout params to be LinearLayout.LayoutParams, that
        // is, a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) player.titleContainer.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);
        player.titleContainer.setLayoutParams(layoutParams);
        ViewTreeObserver obs = player.titleContainer.getViewTreeObserver();
        obs.removeOnPreDrawListener(this);
        return false;
    }
}

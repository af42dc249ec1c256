/*
 * Lays out the suspended button widget on its first global layout pass. It places the main button,
 * the item views and the last-shown image at the right edge, 250 dp above the bottom; centres the
 * animated view; and then unregisters itself. It also resets the status to 0 and hides every item.
 */
package com.talravo.movie.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class SuspendLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SuspendButtonLayout layout;

    SuspendLayoutListener(SuspendButtonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // The right-edge X is the layout width minus the main button's width; for example, 1080 -
        // 160 gives 920.
        layout.animateView(layout.mainButton, 0, 0,
                layout.getMeasuredWidth() - layout.mainButton.getMeasuredWidth(),
                layout.getMeasuredHeight() - layout.dpToPx(layout.getContext(), 250), 0, false);
        // Items take the main button's target, so they start stacked under it.
        layout.animateItemsAligned(layout.itemViews, 0, 0,
                layout.getMeasuredWidth() - layout.mainButton.getMeasuredWidth(),
                layout.getMeasuredHeight() - layout.dpToPx(layout.getContext(), 250), 0);
        // Centring example: a layout 1080 wide and a view 300 wide give 540 - 150 = 390.
        layout.animateView(layout.animationView, 0, 0,
                layout.getMeasuredWidth() / 2 - layout.animationView.getMeasuredWidth() / 2,
                layout.getMeasuredHeight() / 2 - layout.animationView.getMeasuredHeight() / 2, 0, false);
        layout.animateView(layout.lastShowImageView, 0, 0,
                layout.getMeasuredWidth() - layout.lastShowImageView.getMeasuredWidth(),
                layout.getMeasuredHeight() - layout.dpToPx(layout.getContext(), 250), 0, false);
        // Removed once the first placement has run, so later layout passes do not move the views
        // again.
        layout.mainButton.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // Status 0 is the state in which SuspendStateAnimListener hides the items; the loop below
        // hides them here as well.
        layout.suspendStatus = 0;
        // Every item must be an ImageView, or the cast throws.
        for (int i = 0; i < layout.itemViews.size(); i++) {
            ((ImageView) layout.itemViews.get(i)).setVisibility(View.GONE);
        }
    }
}

/*
 * Finishes a status change for the suspended button layout when a visibility animation ends.
 * Instances built with visible false do nothing. Otherwise the current status decides the step:
 * status 0 hides the items, status 2 and 3 move to 0 and 1 before notifying the listener, and
 * status 5 notifies the listener before resetting to 0.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

class SuspendStateAnimListener implements Animator.AnimatorListener {
    /**
     * Only true here enables the status handling below.
     */
    final boolean visible;
    final SuspendButtonLayout layout;

    SuspendStateAnimListener(SuspendButtonLayout layout, boolean visible) {
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (visible) {
            switch (layout.suspendStatus) {
                // Status 0 is not sent to the listener; it only hides every item view.
                case 0:
                    for (int i = 0; i < layout.itemViews.size(); i++) {
                        ((ImageView) layout.itemViews.get(i)).setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // The status is changed before notifying, so the listener receives 0 rather
                    // than 2.
                    layout.suspendStatus = 0;
                    if (layout.suspendListener != null) {
                        layout.suspendListener.onStatusChanged(layout.suspendStatus);
                    }
                    break;
                case 3:
                    // The listener receives the new status, 1, rather than 3.
                    layout.suspendStatus = 1;
                    if (layout.suspendListener != null) {
                        layout.suspendListener.onStatusChanged(layout.suspendStatus);
                    }
                    break;
                case 5:
                    // The order is reversed here: the listener receives 5, and only after that is
                    // the status reset to 0.
                    if (layout.suspendListener != null) {
                        layout.suspendListener.onStatusChanged(layout.suspendStatus);
                    }
                    layout.suspendStatus = 0;
                    break;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

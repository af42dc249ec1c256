/*
 * Drives an expandable text view's state around its height animation: it sets the content alpha
 * when the animation starts and, when it ends, clears the animation, re-enables touch handling and
 * reports the new state.
 */
package com.talravo.movie.widget;

import android.view.animation.Animation;

class ExpandableAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView view;
    ExpandableAnimationListener(ExpandableTextView view) {
        this.view = view;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        ExpandableTextView.setViewAlpha(view.contentText, view.startAlpha);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // Clearing this flag ends the touch blocking that is held for the length of the animation.
        view.interceptTouch = false;
        if (view.expandStateListener != null) {
            // The listener is given the inverse of the expanded field when the animation ends.
            view.expandStateListener.onExpandStateChanged(view.contentText, !view.expanded);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Second step of the chain that starts in SuspendShrinkAnimListener: once the shrink set ends, it
 * hides the animated view, shows the last-shown image in its place and runs a 1500 ms animator.
 * When that animator ends, SuspendRestoreAnimListener runs the final step.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class SuspendFadeAnimListener implements Animator.AnimatorListener {
    /**
     * Gives access to the shared layout through the shrink listener that created this one.
     */
    final SuspendShrinkAnimListener parent;

    SuspendFadeAnimListener(SuspendShrinkAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.layout.lastShowImageView.setVisibility(View.VISIBLE);
        parent.layout.animationView.setVisibility(View.INVISIBLE);
        // Start and end values are both the view's current getX(), so translationX stays at one
        // value and the animator works as a 1500 ms timed pause before the restore step.
        ObjectAnimator animator = ObjectAnimator.ofFloat(parent.layout.lastShowImageView, "translationX", parent.layout.lastShowImageView.getX(), parent.layout.lastShowImageView.getX());
        animator.setDuration(1500L);
        animator.addListener(new SuspendRestoreAnimListener(this));
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

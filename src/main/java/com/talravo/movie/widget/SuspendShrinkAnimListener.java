/*
 * First step of the collapse animation chain. When the animation it listens to ends, it moves the
 * animated view onto the main button's position while scaling it down. It then passes to
 * SuspendFadeAnimListener, which in turn hands off to SuspendRestoreAnimListener, so each step
 * begins only after the previous one ends.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class SuspendShrinkAnimListener implements Animator.AnimatorListener {
    /**
     * The shared layout, which the later listeners in the chain reach through this field.
     */
    final SuspendButtonLayout layout;

    SuspendShrinkAnimListener(SuspendButtonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(layout.animationView, "translationX", layout.animationView.getX(), layout.mainButton.getX());
        // The status bar height is subtracted from the button's Y; for example, a button at Y 1200
        // with a 72 px status bar gives a target of 1128.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(layout.animationView, "translationY", layout.animationView.getY(), layout.mainButton.getY() - layout.statusBarHeight);
        // The view shrinks to 40 percent on both axes over the same 300 ms as the move.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(layout.animationView, "scaleX", 1f, 0.4f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(layout.animationView, "scaleY", 1f, 0.4f);
        AnimatorSet set = new AnimatorSet();
        // All four animators run together, so the position and the size reach their end values at
        // the same moment.
        set.playTogether(animatorX, animatorY, scaleXAnimator, scaleYAnimator);
        set.setDuration(300L);
        set.addListener(new SuspendFadeAnimListener(this));
        set.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

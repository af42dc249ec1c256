/*
 * Reveals the three menu buttons one at a time when the animation it listens to ends. Each branch
 * compares the finished animation's target with a button and slides the next button out from a
 * shared start point. Once the last button has finished, it sets the status value that the option
 * click listeners require.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.view.View;

import com.talravo.movie.utils.ToastUtils;

class SuspendMoveAnimListener implements Animator.AnimatorListener {
    /**
     * One start point shared by every button in the sequence, so all of them slide out from the
     * same place.
     */
    final float startX;
    final float startY;
    /**
     * Compared by reference with the layout's buttons to decide which step has just finished.
     */
    final Object target;
    final SuspendButtonLayout layout;

    SuspendMoveAnimListener(SuspendButtonLayout layout, Object target, float startX, float startY) {
        this.layout = layout;
        this.target = target;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The branch order (write, then close, then speed) is the order in which the buttons
        // appear.
        if (target == layout.writeDanmakuButton) {
            float x = layout.writeDanmakuButton.getX();
            float y = layout.writeDanmakuButton.getY();
            layout.closeDanmakuButton.setVisibility(View.VISIBLE);
            // On the left edge the button slides right by slideDistance, and on the right edge it
            // slides left. With startX 900 and slideDistance 150, it ends at 750.
            if (layout.suspendedInLeft) {
                layout.animateViewTo(layout.closeDanmakuButton, startX, startY, startX + layout.slideDistance, startY, 150);
            } else {
                layout.animateViewTo(layout.closeDanmakuButton, startX, startY, startX - layout.slideDistance, startY, 150);
            }
        } else if (target == layout.closeDanmakuButton) {
            float x = layout.closeDanmakuButton.getX();
            float y = layout.closeDanmakuButton.getY();
            layout.speedButton.setVisibility(View.VISIBLE);
            if (layout.suspendedInLeft) {
                // This slide runs for 300 ms, twice as long as the 150 ms slide of the close
                // button.
                layout.animateViewTo(layout.speedButton, startX, startY, startX + layout.slideDistance, startY, 300);
            } else {
                layout.animateViewTo(layout.speedButton, startX, startY, startX - layout.slideDistance, startY, 300);
            }
        } else if (target == layout.speedButton) {
            ToastUtils.showToast("移动动画结束");
            // all menu items are shown
            layout.suspendStatus = 7;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

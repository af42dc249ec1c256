/*
 * Folds the revealed menu buttons back in reverse order, one step per finished animation. When the
 * speed button ends, it hides that button and slides the close button toward the write button;
 * when the close button ends, it slides the write button toward item 2. When the write button
 * ends, it sets status 1 and, in mode 1, collapses the menu.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

class SuspendSequenceAnimListener implements Animator.AnimatorListener {
    final float startX;
    final float startY;
    final Object target;
    /**
     * Passed on unchanged to each following step, so the last step can tell whether to collapse
     * the menu.
     */
    final int mode;
    final SuspendButtonLayout layout;

    SuspendSequenceAnimListener(SuspendButtonLayout layout, Object target, float startX, float startY, int mode) {
        this.layout = layout;
        this.target = target;
        this.startX = startX;
        this.startY = startY;
        this.mode = mode;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (target == layout.speedButton) {
            float destX = layout.writeDanmakuButton.getX();
            float destY = layout.writeDanmakuButton.getY();
            layout.speedButton.setVisibility(View.INVISIBLE);
            // Only X moves: startY is passed as both the start and end Y, so the computed destY
            // has no effect.
            layout.animateViewWithListener(layout.closeDanmakuButton, startX, startY, destX, startY, 150, mode);
        } else if (target == layout.closeDanmakuButton) {
            layout.closeDanmakuButton.setVisibility(View.INVISIBLE);
            // itemViews must hold at least three entries, and the entry at index 2 must be an
            // ImageView.
            ImageView view = (ImageView) layout.itemViews.get(2);
            float destX = view.getX();
            float destY = view.getY();
            layout.animateViewWithListener(layout.writeDanmakuButton, startX, startY, destX, startY, 150, mode);
        } else if (target == layout.writeDanmakuButton) {
            layout.writeDanmakuButton.setVisibility(View.INVISIBLE);
            layout.suspendStatus = 1;
            // Only mode 1 goes on to collapse the menu; any other mode stops at status 1.
            if (mode == 1) {
                layout.collapseMenu();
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

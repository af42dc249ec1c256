/*
 * Final step of the shrink, fade and restore chain. When the pause animator ends, it hides the
 * last-shown image and brings back the main button.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.view.View;

class SuspendRestoreAnimListener implements Animator.AnimatorListener {
    /**
     * Reaches the layout through two parent links: the fade listener, and then the shrink
     * listener.
     */
    final SuspendFadeAnimListener parent;

    SuspendRestoreAnimListener(SuspendFadeAnimListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.parent.layout.lastShowImageView.setVisibility(View.GONE);
        parent.parent.layout.mainButton.setVisibility(View.VISIBLE);
        // Both background views are hidden only when both exist; if either one is null, neither is
        // hidden.
        if (parent.parent.layout.windowBgView != null && parent.parent.layout.bottomBgView != null) {
            parent.parent.layout.windowBgView.setVisibility(View.GONE);
            parent.parent.layout.bottomBgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

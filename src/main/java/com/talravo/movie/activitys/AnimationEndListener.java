/*
 * Moves a view to where an animation left it once that animation ends, so its real layout position
 * matches what was shown. The horizontal shift comes from the two offsets that SearchActivity
 * supplies when it attaches this listener.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener
        implements Animation.AnimationListener {

    final SearchActivity activity;
    final View view;
    final float startOffset;
    final float endOffset;

    AnimationEndListener(
            final SearchActivity activity_,
            final View view_,
            final float startOffset_,
            final float endOffset_) {
        activity = activity_;
        view = view_;
        startOffset = startOffset_;
        endOffset = endOffset_;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The offsets are floats, and the cast truncates toward zero. For example, a start of 0
        // and an end of 12.7 give a shift of -12.
        final int left = view.getLeft() + (int) (startOffset - endOffset);
        final int top = view.getTop();
        final int width = view.getWidth();
        final int height = view.getHeight();
        // Geometry is read before clearAnimation. Clearing drops the animated transform, and the
        // layout call below then commits the move.
        view.clearAnimation();
        // The left edge moves a further 40 px right while the right edge stays at left + width, so
        // the view ends 40 px narrower.
        view.layout(left + 40, top, left + width, top + height);
    }
}

/*
 * Runs once after the first layout pass and moves the main button by half the gap between a given
 * width and height and the button's own size, so the button ends up centred in that span. The move
 * starts from the button's current position and goes through the owning layout's animateView.
 */
package com.talravo.movie.widget;

import android.view.ViewTreeObserver;

/**
 * Holds the span to centre within and the layout whose main button is moved.
 */
class CenterViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final float targetX;
    final float targetY;
    final SuspendButtonLayout layout;

    CenterViewLayoutListener(SuspendButtonLayout layout, float x, float y) {
        this.layout = layout;
        targetX = x;
        targetY = y;
    }

    @Override
    public void onGlobalLayout() {
        float width = layout.mainButton.getWidth();
        float height = layout.mainButton.getHeight();
        float xValue = layout.mainButton.getX();
        float yValue = layout.mainButton.getY();
        float startX = xValue;
        // For example, x 0, targetX 1080 and width 200 give endX 0 + 880 / 2 = 440.
        float endX = xValue + (targetX - width) / 2;
        float startY = yValue;
        float endY = yValue + (targetY - height) / 2;
        layout.animateView(layout.mainButton, startX, startY, endX, endY, 0, false);
        // End points are measured from the current position, so running again would shift the
        // button a second time; removing the listener keeps the move to a single layout pass.
        layout.mainButton.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}

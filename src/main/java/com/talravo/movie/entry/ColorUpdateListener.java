package com.talravo.movie.entry;

import android.animation.ValueAnimator;

class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PageChangeListener pageListener;

    ColorUpdateListener(PageChangeListener pageChangeListener) {
        this.pageListener =pageChangeListener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int c = (int) animator.getAnimatedValue();
        pageListener.activity.backgroundImage.setBackgroundColor(c);
    }
}

package com.talravo.movie.entry;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EntryViewPagerActivity activity;

    PageChangeListener(EntryViewPagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.currentPage = position;
        activity.dispatchScrollProgress(activity.currentPage, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        int fromColor = activity.colors[activity.lastPage];
        int toColor = activity.colors[position];
        activity.lastPage = position;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromColor, toColor);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ColorUpdateListener(this));
        valueAnimator.start();
    }
}

/*
 * Page listener for MovieShareActivity's photo pager. On each page selection it updates the
 * counter and makes that page's URL the image to share.
 */
package com.talravo.movie.activitys;

import android.support.v4.view.ViewPager;

class SharePageChangeListener implements ViewPager.OnPageChangeListener {
    final MovieShareActivity activity;

    SharePageChangeListener(final MovieShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.stageIndicator.setText((position + 1) + "/" + activity.photoCount);
        // position indexes imageUrls directly, so the array needs at least as many entries as the
        // pager has pages. The chosen URL is also stored in shareParams under img_url.
        activity.shareImageUrl = activity.imageUrls[position];
        activity.shareParams.put("img_url", activity.shareImageUrl);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Keeps StagePhotoDetailActivity2 in step with the photo pager. Each newly selected page updates
 * the selected position, the counter text, the current image URL and the image URL in shareParams.
 */
package com.talravo.movie.activitys;

import android.support.v4.view.ViewPager;

class StagePhotoPageChangeListener
        implements ViewPager.OnPageChangeListener {

    final StagePhotoDetailActivity2 activity;

    StagePhotoPageChangeListener(
            final StagePhotoDetailActivity2 activity_) {
        activity = activity_;
    }

    @Override
    public void onPageScrolled(
            final int position,
            final float positionOffset,
            final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        activity.selectedPosition = position;
        // Position is zero-based but the counter is one-based, so position 2 of 10 photos reads
        // "3/10".
        activity.indicator.setText((position + 1) + "/" + activity.photoUrls.size());
        activity.currentImageUrl = activity.photoUrls.get(position);
        // This keeps the share payload pointing at the page just selected.
        activity.shareParams.put("img_url", activity.currentImageUrl);

    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}

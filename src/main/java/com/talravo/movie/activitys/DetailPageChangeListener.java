/*
 * Keeps the stage gallery's indicator and share image in step with the selected page; the scroll
 * callbacks are unused.
 */
package com.talravo.movie.activitys;

import android.support.v4.view.ViewPager;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener
{
    final MovieDetailActivity activity;

    DetailPageChangeListener(MovieDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        activity.stageIndicator.setText(position + 1 + "/" + activity.stageCount);
        // imgUrls needs an entry for every page. The selected URL is also written into
        // shareParamsStage as img_url, so sharing uses the visible image.
        activity.shareImgUrl = activity.imgUrls[position];
        activity.shareParamsStage.put("img_url", activity.shareImgUrl);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}

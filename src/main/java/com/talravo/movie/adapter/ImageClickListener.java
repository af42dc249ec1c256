/*
 * Starts zooming a full-size pager image back to its thumbnail: it clears the pager background,
 * hides the bottom, top, info and action views, then asks ImageZoomAnimator to zoom out the image
 * at the pager position fixed when the listener was made.
 */
package com.talravo.movie.adapter;

import android.graphics.Color;
import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ImagePagerAdapter2 pagerAdapter;
    final int position;

    ImageClickListener(ImagePagerAdapter2 pagerAdapter, int position) {
        this.pagerAdapter = pagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 点击屏幕，图片缩小返回
        pagerAdapter.pager.setBackgroundColor(Color.TRANSPARENT);
        pagerAdapter.bottomLayout.setVisibility(View.GONE);
        pagerAdapter.topView.setVisibility(View.GONE);
        pagerAdapter.infoLayout.setVisibility(View.GONE);
        pagerAdapter.actionLayout.setVisibility(View.GONE);
        pagerAdapter.zoomAnimator.zoomOut(position);
    }
}

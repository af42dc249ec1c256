/*
 * Resizes an ad image to the width of its row just before drawing, when layout sizes are known. It
 * then positions two label images from that computed height and unregisters itself.
 */
package com.talravo.movie.adapter;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.utils.ViewUtils;

class PreDrawLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    final ActionCenterAdapter adInfo;
    final ActionCenterAdapter.ActionCenterHolder views;

    PreDrawLayoutListener(ActionCenterAdapter adInfo, ActionCenterAdapter.ActionCenterHolder views) {
        this.adInfo = adInfo;
        this.views = views;
    }

    public boolean onPreDraw() {
        // 处理图片宽高
        LinearLayout.LayoutParams picLayoutParams = (LinearLayout.LayoutParams) views.image.getLayoutParams();
        // The row's measured width is available here because layout has already run before
        // pre-draw.
        int imageLayoutWidth = views.itemLinear.getWidth();
        picLayoutParams.width = imageLayoutWidth;
        // For example, a width of 720 with designWidth 1 and designHeight 2 gives a height of 360.
        picLayoutParams.height = (int) (imageLayoutWidth * adInfo.designWidth / adInfo.designHeight);
        views.image.setLayoutParams(picLayoutParams);

        // 处理标签位置
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) views.goingImage
                .getLayoutParams();
        // The top margin is the computed image height minus 8 pixels, and the right margin is 5
        // dp.
        labelParams.setMargins(0, (int) (imageLayoutWidth * adInfo.designWidth / adInfo.designHeight) - 8,
                ViewUtils.dp2px(adInfo.activity, 5.0F), 0);
        views.goingImage.setLayoutParams(labelParams);
        RelativeLayout.LayoutParams labelParams2 = (RelativeLayout.LayoutParams) views.involvedImage
                .getLayoutParams();
        // This uses the same top offset as the going label but a 10 dp right margin.
        labelParams2.setMargins(0, (int) (imageLayoutWidth * adInfo.designWidth / adInfo.designHeight) - 8,
                ViewUtils.dp2px(adInfo.activity, 10.0F), 0);
        views.involvedImage.setLayoutParams(labelParams2);

        // Removing the listener stops later draws from repeating the sizing, and returning true
        // lets the current draw proceed.
        views.image.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

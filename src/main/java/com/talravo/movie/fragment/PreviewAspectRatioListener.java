/*
 * One-shot pre-draw hook that sets the preview poster's height from its measured width and then
 * unregisters itself.
 */
package com.talravo.movie.fragment;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class PreviewAspectRatioListener implements ViewTreeObserver.OnPreDrawListener {
    final OrderPreviewFragment previewFragment;

    PreviewAspectRatioListener(OrderPreviewFragment previewFragment) {
        this.previewFragment = previewFragment;
    }

    @Override
    public boolean onPreDraw() {
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) previewFragment.posterView.getLayoutParams();

        layoutParams.width = previewFragment.posterView.getWidth();
        // Height is width / ratioHeight * ratioWidth: a 592 px wide poster gets 592 / 592 * 312 =
        // 312 px, and a 296 px one gets 156 px.
        layoutParams.height =
                (int) ((float) previewFragment.posterView.getWidth() / previewFragment.ratioHeight * previewFragment.ratioWidth);

        previewFragment.posterView.setLayoutParams(layoutParams);

        // Removed from blurLayout's observer, where OrderPreviewFragment added it, so it runs
        // once; returning true lets the frame draw.
        previewFragment.blurLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}

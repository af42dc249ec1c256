/*
 * One-shot pre-draw listener that sizes the channel icon from the flags of the selected channel,
 * moviePlayInfo.diffChannelses at channelIndex; ThirdMovieSeatItemClickListener adds it just
 * before loading the icon image.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.talravo.movie.utils.ViewUtils;

class SeatIconSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final ThirdMovieSeatItemClickListener parent;

    SeatIconSizeListener(ThirdMovieSeatItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onPreDraw() {
        // The cast requires channelIcon's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.activity.channelIcon.getLayoutParams();
        // Wide icon unless both typeseat and preferencechannel are set, square otherwise
        if (parent.activity.moviePlayInfo.diffChannelses.get(parent.activity.channelIndex).typeseat.equals("0")) {
            // The wide 26 by 15 dp size is used when either flag equals "0"; dp2px converts dp to
            // pixels for the device density.
            layoutParams.width = ViewUtils.dp2px(parent.activity.getApplicationContext(), 26.0F);
            layoutParams.height = ViewUtils.dp2px(parent.activity.getApplicationContext(), 15.0F);
        } else {
            if (parent.activity.moviePlayInfo.diffChannelses.get(parent.activity.channelIndex).preferencechannel.equals("0")) {
                layoutParams.width = ViewUtils.dp2px(parent.activity.getApplicationContext(), 26.0F);
                layoutParams.height = ViewUtils.dp2px(parent.activity.getApplicationContext(), 15.0F);
            } else {
                // Square 15 by 15 dp only when neither flag equals "0".
                layoutParams.width = ViewUtils.dp2px(parent.activity.getApplicationContext(), 15.0F);
                layoutParams.height = ViewUtils.dp2px(parent.activity.getApplicationContext(), 15.0F);
            }
        }
        parent.activity.channelIcon.setLayoutParams(layoutParams);
        // Removing itself keeps the sizing to a single pass, and returning false cancels this
        // frame so the next draw uses the new layout params.
        parent.activity.channelIcon.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}

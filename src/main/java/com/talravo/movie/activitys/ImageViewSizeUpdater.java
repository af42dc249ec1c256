/*
 * One-shot pre-draw listener that sizes the given image view from the flags of the activity's
 * current channel, then unregisters itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talravo.movie.utils.ViewUtils;

class ImageViewSizeUpdater implements ViewTreeObserver.OnPreDrawListener {

    final ThirdMovieSelectSeatActivity activity;
    final ImageView imageView;

    ImageViewSizeUpdater(ThirdMovieSelectSeatActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        // The cast requires the image view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.imageView.getLayoutParams();
        // A typeseat of "0", or failing that a preferencechannel of "0", gives 26 by 15 dp;
        // anything else gives 15 by 15 dp. channelIndex must be valid for diffChannelses, and both
        // fields must be non-null because equals is called on them.
        if (activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).typeseat
                .equals("0")) {
            params.width = ViewUtils.dp2px(activity.getApplicationContext(),
                    26);
            params.height = ViewUtils.dp2px(activity.getApplicationContext(),
                    15);
        } else if (activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).preferencechannel
                .equals("0")) {
            params.width = ViewUtils.dp2px(activity.getApplicationContext(),
                    26);
            params.height = ViewUtils.dp2px(activity.getApplicationContext(),
                    15);
        } else {
            params.width = ViewUtils.dp2px(activity.getApplicationContext(),
                    15);
            params.height = ViewUtils.dp2px(activity.getApplicationContext(),
                    15);
        }
        this.imageView.setLayoutParams(params);
        // Removing the listener makes the resize happen only once. Returning false cancels this
        // draw, so the next pass uses the new size.
        this.imageView.getViewTreeObserver()
                .removeOnPreDrawListener(this);
        return false;
    }
}

/*
 * Sizes ThirdMovieSelectSeatActivity's channel icon once, before it is drawn. The size follows the
 * flags of the channel selected by channelIndex in moviePlayInfo.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.talravo.movie.utils.ViewUtils;

class SeatLayoutPreDrawListener
        implements ViewTreeObserver.OnPreDrawListener {

    final ThirdMovieSelectSeatActivity activity;

    SeatLayoutPreDrawListener(
            final ThirdMovieSelectSeatActivity activity_) {
        activity = activity_;
    }

    @Override
    public boolean onPreDraw() {
        final LinearLayout.LayoutParams channelLabelParams = (LinearLayout.LayoutParams) activity.channelIcon.getLayoutParams();
        // A typeseat of "0" gives a 26 x 15 dp label. Otherwise preferencechannel decides: "0"
        // gives 26 x 15 dp, and any other value gives a 15 x 15 dp square. Both fields must be
        // non-null, and channelIndex must be within the list.
        if (activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).typeseat.equals("0")) {
            channelLabelParams.width = ViewUtils.dp2px(activity.getApplicationContext(), 26.0F);
            channelLabelParams.height = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
        } else {
            if (activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).preferencechannel.equals("0")) {
                channelLabelParams.width = ViewUtils.dp2px(activity.getApplicationContext(), 26.0F);
                channelLabelParams.height = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
            } else {
                channelLabelParams.width = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
                channelLabelParams.height = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
            }
        }
        // The new size takes effect at the next layout pass.
        activity.channelIcon.setLayoutParams(channelLabelParams);
        activity.channelIcon.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this draw pass, so the icon is first drawn after a layout with
        // its new size. Removing the listener first stops the pass from repeating.
        return false;
    }
}

/*
 * One-shot pre-draw listener that sizes channelIcon by the current channel's flags, passing float
 * dp values to dp2px, then unregisters itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.talravo.movie.utils.ViewUtils;

class SeatPreDrawSizer implements ViewTreeObserver.OnPreDrawListener {
        final ThirdMovieSelectSeatActivity activity;

        SeatPreDrawSizer(ThirdMovieSelectSeatActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreDraw() {
            // The cast fails unless channelIcon's layout params come from a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.channelIcon.getLayoutParams();
            // A typeseat of "0" is checked first, then a preferencechannel of "0"; either gives 26
            // by 15 dp, and all other cases give 15 by 15 dp.
            if (activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).typeseat.equals("0")) {
                params.width = ViewUtils.dp2px(activity.getApplicationContext(), 26.0F);
                params.height = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
            } else if (activity.moviePlayInfo.diffChannelses.get(activity.channelIndex).preferencechannel.equals("0")) {
                params.width = ViewUtils.dp2px(activity.getApplicationContext(), 26.0F);
                params.height = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
            } else {
                params.width = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
                params.height = ViewUtils.dp2px(activity.getApplicationContext(), 15.0F);
            }

            activity.channelIcon.setLayoutParams(params);
            // Removing the listener keeps the size fixed after the first pass. The false return
            // cancels this frame so it is redrawn at the new size.
            activity.channelIcon.getViewTreeObserver().removeOnPreDrawListener(this);
            return false;
        }
    }

/*
 * One-shot pre-draw listener that sizes the activity's channelIcon from the current channel's
 * typeseat and preferencechannel flags, then removes itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.talravo.movie.utils.ViewUtils;

class SeatIconLayoutUpdater implements ViewTreeObserver.OnPreDrawListener {

    final ThirdMovieSelectSeatActivity activity;

    SeatIconLayoutUpdater(ThirdMovieSelectSeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // The cast requires channelIcon to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.channelIcon.getLayoutParams();
        // A typeseat of "0", or failing that a preferencechannel of "0", gives a 26 by 15 dp icon;
        // any other pair of values gives a 15 by 15 dp square.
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
        activity.channelIcon.setLayoutParams(params);
        // Unregistering makes the resize run only once. Returning false skips this frame, so
        // drawing restarts with the new params.
        activity.channelIcon.getViewTreeObserver()
                .removeOnPreDrawListener(this);
        return false;
    }
}

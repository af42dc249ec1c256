/*
 * Click handler that empties thirdCaptchaEdit if it exists and sets the given layout to GONE, so
 * the layout takes no space until it is shown again.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.RelativeLayout;

class ClearTextHideListener implements View.OnClickListener {
    final ThirdMovieSelectSeatActivity activity;
    final RelativeLayout layout;

    ClearTextHideListener(ThirdMovieSelectSeatActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (activity.thirdCaptchaEdit != null) {
            activity.thirdCaptchaEdit.setText("");
        }
        layout.setVisibility(View.GONE);
    }
}

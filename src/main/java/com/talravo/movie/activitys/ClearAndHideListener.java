/*
 * Click handler that empties the activity's captcha input, when that view exists, and sets the
 * layout passed in to GONE, so one tap both clears and hides it.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.RelativeLayout;

class ClearAndHideListener implements View.OnClickListener {

    final ThirdMovieSelectSeatActivity activity;
    final RelativeLayout layout;

    ClearAndHideListener(ThirdMovieSelectSeatActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (activity.captchaEditText != null) {
            activity.captchaEditText.setText("");
        }
        this.layout.setVisibility(View.GONE);
    }
}

/*
 * Click handler that empties imageCaptchaEdit and sets the supplied layout to GONE. Unlike the
 * similar listeners it reads imageCaptchaEdit with no null check, so that view must exist before
 * any click.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.RelativeLayout;

class ClearOnlyListener implements View.OnClickListener {
        final ThirdMovieSelectSeatActivity activity;
        final RelativeLayout layout;

        ClearOnlyListener(ThirdMovieSelectSeatActivity activity, RelativeLayout layout) {
            this.activity = activity;
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            activity.imageCaptchaEdit.setText("");
            layout.setVisibility(View.GONE);
        }
    }

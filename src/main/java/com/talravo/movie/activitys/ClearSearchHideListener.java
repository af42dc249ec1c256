/*
 * Click handler that empties thirdPhoneEdit when it exists and makes clearThirdPhone INVISIBLE, so
 * the button keeps its layout space while hidden.
 */
package com.talravo.movie.activitys;

import android.view.View;

class ClearSearchHideListener implements View.OnClickListener {
        final ThirdMovieSelectSeatActivity activity;

        ClearSearchHideListener(ThirdMovieSelectSeatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (activity.thirdPhoneEdit != null) {
 activity.thirdPhoneEdit.setText("");
            }

            activity.clearThirdPhone.setVisibility(View.INVISIBLE);
        }
    }

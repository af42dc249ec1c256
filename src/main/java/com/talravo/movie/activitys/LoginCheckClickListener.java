/*
 * Click handler that asks the new-order activity for a red packet and ignores taps that
 * ClickThrottle reports as rapid.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.utils.ClickThrottle;

class LoginCheckClickListener implements View.OnClickListener {

    final NewOrderActivity activity;

    LoginCheckClickListener(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Quick repeat taps are dropped so they do not send repeated requests.
        if (!ClickThrottle.isRapidClick()) {
            activity.requestRedPacket();
        }
    }
}

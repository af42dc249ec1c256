/*
 * A ResultCallback that only hides the order preview's progress dialog, whatever status or data
 * the result carries.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;

class LoadingHideCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;
    LoadingHideCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object data) {
        activity.dismissProgressDialog();
    }

}

/*
 * A ResultCallback that, for any status and data, hides the progress dialog and then calls
 * openLogin.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;

class ThirdTicketRefreshCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;
    ThirdTicketRefreshCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object data) {
        activity.dismissProgressDialog();
        activity.openLogin();
    }

}

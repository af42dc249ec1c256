/*
 * A ResultCallback that ignores status and data: it hides the progress dialog and then calls
 * openLogin.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;

class ThirdTicketReloadCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;
    ThirdTicketReloadCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object data) {
        activity.dismissProgressDialog();
        activity.openLogin();
    }

}

/*
 * A ResultCallback whose onResult does nothing, ignoring both status and data.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;

class EmptyResultCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;

    EmptyResultCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object data) {

    }

}

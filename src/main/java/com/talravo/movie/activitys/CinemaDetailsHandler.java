/*
 * Handler for CinemaDetailsActivity that reacts to two message codes, both keyed on the activity's
 * selectedFilmIndex, so that index must be set before either message is sent.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;

class CinemaDetailsHandler extends Handler {
    final CinemaDetailsActivity activity;

    CinemaDetailsHandler(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 997 only scrolls the cover flow to the selected film and loads no data.
            case 997:
                activity.coverFlow.setSelection(activity.selectedFilmIndex);
                break;
            case 998:
                activity.loadCoverImage(activity.selectedFilmIndex);
                activity.showProgressDialog(activity.getResources().getString(R.string.wait_loading));
                // The reply to request 9 goes to activity.handler, and the progress dialog shown
                // just before is left open here.
                RequestHelper.request(activity, 9, activity.handler, new Object[]{CinemaDetailsActivity.requestParams(activity, 2)});
                break;
            default:
                break;
        }
    }
}

/*
 * Click handler that closes unpayDialog if it is showing, then always sends request 20 with
 * parameters from buildRequestParams(7, null). The reply is delivered to the activity's handler.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.api.RequestHelper;

class DismissAndDispatchListener implements View.OnClickListener {
        final ThirdMovieSelectSeatActivity activity;

        DismissAndDispatchListener(ThirdMovieSelectSeatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (activity.unpayDialog != null && activity.unpayDialog.isShowing()) {
                activity.unpayDialog.dismiss();
            }

            RequestHelper.request(activity, 20, activity.handler, activity.buildRequestParams(7, null));
        }
    }

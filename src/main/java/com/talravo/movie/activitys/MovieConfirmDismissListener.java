/*
 * Click handler that closes payTimeOutDialog2 only when it exists and is showing. A repeated click
 * or a click before it is built does nothing.
 */
package com.talravo.movie.activitys;

import android.view.View;

class MovieConfirmDismissListener implements View.OnClickListener {

    final MovieConfirmOrderActivity activity;

    MovieConfirmDismissListener(MovieConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.payTimeOutDialog2 != null && activity.payTimeOutDialog2.isShowing())
            activity.payTimeOutDialog2.dismiss();
    }
}

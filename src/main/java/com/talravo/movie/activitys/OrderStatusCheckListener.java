/*
 * Closes the payment confirmation dialog, if showing, and starts a fresh pay-state check.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderStatusCheckListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderStatusCheckListener(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.payConfirmDialog != null && activity.payConfirmDialog.isShowing())
        {
            activity.payConfirmDialog.dismiss();
        }
        // The query count starts over at 0, and the progress dialog is made non-cancelable before
        // requestPayState runs.
        activity.payQueryCount = 0;
        activity.setDialogCancelable(false);
        activity.showProgressDialog("检查订单状态中...");
        activity.requestPayState();
    }
}

/*
 * Closes the pay-state dialog if it is showing and ends the order screen with result code 1000.
 * OrderConfirmClickListener sets the same code, while OrderCancelClickListener sets 1001.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderCloseClickListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderCloseClickListener(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.checkPayStateDialog != null && activity.checkPayStateDialog.isShowing())
        {
            activity.checkPayStateDialog.dismiss();
        }
        activity.setResult(1000);
        activity.finish();
    }
}

/*
 * Closes the unpaid-order dialog if it is showing and ends the order screen with result 1000.
 * setResult runs before finish so the code reaches the caller.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderConfirmClickListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderConfirmClickListener(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.unpayDialog != null && activity.unpayDialog.isShowing())
        {
            activity.unpayDialog.dismiss();
        }
        activity.setResult(1000);
        activity.finish();
    }
}

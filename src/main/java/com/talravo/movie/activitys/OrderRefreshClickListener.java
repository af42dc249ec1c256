/*
 * Closes the price-difference dialog if it is showing and calls pay() again; unlike the exit
 * button, it keeps the order screen open.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderRefreshClickListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderRefreshClickListener(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.priceDiffDialog.isShowing())
        {
            activity.priceDiffDialog.dismiss();
        }
        activity.pay();
    }
}

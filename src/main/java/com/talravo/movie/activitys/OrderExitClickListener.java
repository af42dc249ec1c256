/*
 * Closes the price-difference dialog, sends request 20 with buildOrderParams and the activity's
 * handler, then finishes the order screen.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.api.RequestHelper;

class OrderExitClickListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderExitClickListener(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // priceDiffDialog has no null check here, so it must exist whenever this listener can
        // fire.
        if (activity.priceDiffDialog.isShowing())
        {
            activity.priceDiffDialog.dismiss();
        }
        RequestHelper.request(activity, 20, activity.handler, activity.buildOrderParams());
        activity.finish();
    }
}

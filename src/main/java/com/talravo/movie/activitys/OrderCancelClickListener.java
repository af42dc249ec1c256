/*
 * Closes the pay-state dialog if it is showing, then ends the order screen with result code 1001,
 * which the starting screen receives through onActivityResult.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderCancelClickListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderCancelClickListener(MovieConfirmOrderActivity activity)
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
        activity.setResult(1001);
        activity.finish();
    }
}

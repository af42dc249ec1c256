/*
 * Closes the price-difference dialog on click and does nothing else; the dialog must already
 * exist, since it has no null check.
 */
package com.talravo.movie.activitys;

import android.view.View;

class OrderPopupDismissListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderPopupDismissListener(MovieConfirmOrderActivity activity)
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
    }
}

/*
 * On click, shows a toast, closes the unpaid-order dialog if it is showing, and starts a call
 * intent with the URI set here.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talravo.movie.utils.ToastUtils;

class OrderCallClickListener implements View.OnClickListener
{
    final MovieConfirmOrderActivity activity;

    OrderCallClickListener(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {

        ToastUtils.showToast("");
        if (activity.unpayDialog != null && activity.unpayDialog.isShowing())
        {
            activity.unpayDialog.dismiss();
        }
        // ACTION_CALL places the call directly instead of opening the dialer, so the app needs the
        // phone-call permission or startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(""));
        activity.startActivity(intent);
    }
}

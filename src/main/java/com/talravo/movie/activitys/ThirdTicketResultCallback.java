/*
 * Handles a login check for the order's channel. On status 1 it checks phone binding, passing true
 * only when phoneBound is set and the channel typeId is 1. On any other status it opens login,
 * clears the saved account for that channel and phone, and refreshes the login state to logged
 * out.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;

class ThirdTicketResultCallback implements ResultCallback {

    final ThirdTicketOrderPreviewActivity activity;
    ThirdTicketResultCallback(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int status, Object data) {
        // The dialog is hidden before either branch runs, so both outcomes start with it closed.
        activity.dismissProgressDialog();
        if (status == 1) {
            if (activity.phoneBound && activity.orderInfo.channel.typeId == 1) {
                activity.checkPhoneBinding(true);
            } else {
                activity.checkPhoneBinding(false);
            }
        } else {
            activity.openLogin();
            TicketPrefs.clearAccount(activity.orderInfo.channel.typeId,
                    activity.accountPhone);
            activity.refreshLoginState(false);
        }
    }

}

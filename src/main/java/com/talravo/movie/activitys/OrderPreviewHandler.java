/*
 * Handler for the order preview activity that clears the price-difference adapter's loading state
 * on message 1 and turns message 2 into a timeout failure.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class OrderPreviewHandler extends Handler {
    final ThirdTicketOrderPreviewActivity activity;

    OrderPreviewHandler(ThirdTicketOrderPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (!activity.channelPriceLoaded && activity.diffAdapter != null) {
                    activity.diffAdapter.setLoading(false);
                    activity.diffAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // timeoutFlag is set before handleFailure so the channel callbacks that check it
                // afterwards only cancel the timer; arg1 carries the failure code and obj its
                // text.
                activity.timeoutFlag = true;
                activity.handleFailure(msg.arg1, (String) msg.obj);
                activity.handleTimeout(msg.arg1);
                break;
            default:
                break;
        }
    }
}

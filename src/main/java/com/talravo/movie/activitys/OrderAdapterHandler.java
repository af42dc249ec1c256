/*
 * When message 1 arrives, clears the loading state of the order screen's channel adapter and
 * refreshes the list. This happens only while baiDuLoaded is false and the adapter exists; other
 * messages do nothing.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class OrderAdapterHandler extends Handler
{
    final MovieConfirmOrderActivity activity;

    OrderAdapterHandler(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1:
                if(!activity.baiDuLoaded)
                {
                    if(activity.diffChannelAdapter != null)
                    {
                        activity.diffChannelAdapter.setLoading(false);
                        activity.diffChannelAdapter.notifyDataSetChanged();
                    }
                }
            default:
        }
    }
}

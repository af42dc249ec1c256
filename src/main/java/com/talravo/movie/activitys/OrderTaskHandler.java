/*
 * Routes order messages back into the activity. Message 999 asks for the pay state again, and 998
 * calls requestOrderTask with 1 and two empty strings, the form PayTaskCallback uses with 2, a
 * task id and a result. Other codes are ignored.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class OrderTaskHandler extends Handler
{
    final MovieConfirmOrderActivity activity;

    OrderTaskHandler(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 999:
                activity.requestPayState();
                break;
            case 998:
                activity.requestOrderTask(1, "", "");
                break;
            default:
                break;
        }
    
    
    }
}

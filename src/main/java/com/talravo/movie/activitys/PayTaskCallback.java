/*
 * Passes an HTTP result back to the order screen. The response body goes with the task's id to
 * requestOrderTask, using 2 as the first argument; the response code is not used.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.models.PayOrderTaskInfo;

class PayTaskCallback implements HttpClient2.HttpCallback
{
    final MovieConfirmOrderActivity activity;
    final PayOrderTaskInfo info;
    
    PayTaskCallback(MovieConfirmOrderActivity activity,PayOrderTaskInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onResult(int responseCode, Object result)
    {
        // result must be a String; any other type throws ClassCastException at this cast.
        String r = (String)result;
        activity.requestOrderTask(2, info.taskId,r);
    }
}

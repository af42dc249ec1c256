/*
 * Starts payment once the order screen is ready. While waitingForPayTask is true, message 1 is
 * posted to delayedHandler after 500 ms. Once it is false, the progress dialog closes and either
 * pay() runs or, when isQianBao is "1", the price-change text is stored.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talravo.movie.api.RequestHelper;

class OrderPayStatusHandler extends Handler
{
    final MovieConfirmOrderActivity activity;

    OrderPayStatusHandler(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1:
                if(!activity.waitingForPayTask)
                {
                    activity.dismissProgressDialog();
                    // isQianBao must be non-empty and exactly "1"; any other value, null included,
                    // goes straight to pay().
                    if(!TextUtils.isEmpty(activity.buyTicketOrder.qianBaoInfo.isQianBao) && activity.buyTicketOrder.qianBaoInfo.isQianBao.equals("1"))
                    {
                        activity.priceChanged = true;
                        activity.priceDiffStatement = activity.buyTicketOrder.qianBaoInfo.text;
                        // For orders not from "ticket", a progress dialog shows and request 154 is
                        // sent with params built from 6; "ticket" orders stop here.
                        if(!activity.orderFrom.equals("ticket"))
                        {
                            activity.showProgressDialog("加载数据中。。。");
                            RequestHelper.request(activity.getApplicationContext(), 154, activity.handler, activity.buildRequestParams(6));
                        }
                    }else
                    {
                        activity.pay();
                    }
                }else
                {
                    activity.delayedHandler.sendEmptyMessageDelayed(1, 500L);
                }
                break;
            default:
                break;
        }
    }
}

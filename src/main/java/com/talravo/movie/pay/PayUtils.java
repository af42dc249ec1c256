package com.talravo.movie.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.talravo.movie.models.BuyTicketOrder;
import com.talravo.movie.models.GroupBuyTicket;

/**
 * 支付宝支付：结果以 what=1、obj=结果字符串 发给 handler
 */
public class PayUtils {

    public static void pay(Activity activity, Handler handler, BuyTicketOrder order, String seller) {
        pay(activity, handler, order.payorder);
    }

    public static void pay(Activity activity, Handler handler, GroupBuyTicket ticket, String seller, String payorder) {
        pay(activity, handler, payorder);
    }

    private static void pay(final Activity activity, final Handler handler, final String payInfo) {
        new Thread() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payInfo, true);
                Message msg = Message.obtain(handler, 1, result);
                handler.sendMessage(msg);
            }
        }.start();
    }
}

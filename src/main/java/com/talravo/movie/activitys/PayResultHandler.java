/*
 * Main-thread handler for payment results on the confirmation screen. Message 1 carries an Alipay
 * result string. On status 9000 it logs analytics, opens the order detail for the group-buy order,
 * and then finishes and clears every activity tracked in MyApplication. Message 2 only shows a
 * check result.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talravo.movie.MyApplication;
import com.talravo.movie.pay.AlipayResult;
import com.talravo.movie.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class PayResultHandler extends Handler {

    final PerformConfirmOrderActivity activity;

    PayResultHandler(PerformConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // msg.obj must be the raw result String, because the cast throws on any other type.
            case 1: {
                activity.dismissProgressDialog();
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The same empty parameter map goes to both analytics services under the event
                    // name paySuccess.
                    HashMap<String, String> googAnalyze = new HashMap<>();
                    MobclickAgent.onEvent(activity, "paySuccess", googAnalyze);
                    TCAgent.onEvent(activity, "paySuccess", "paySuccess", googAnalyze);

                    ToastUtils.showToast("支付宝支付成功");
                    Intent intent = new Intent(activity, PerformOrderDetailActivity.class);
                    intent.putExtra("orderId", activity.groupBuyTicket.orderid);
                    // The detail screen is started before the tracked activities are finished, so
                    // the user lands on it.
                    activity.startActivityForResult(intent, 1);

                    for (Activity act : MyApplication.activityList) {
                        act.finish();
                    }
                    MyApplication.activityList.clear();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast("支付结果确认中");
                } else {
                    ToastUtils.showToast("");
                }
                break;
            }
            case 2: {
                activity.dismissProgressDialog();
                // Message 2 puts the text of obj after a "check result" label.
                ToastUtils.showToast("检查结果为：" + msg.obj);
                break;
            }
        }
    }
}

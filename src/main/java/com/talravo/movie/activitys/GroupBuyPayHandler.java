/*
 * Main-thread handler that turns payment results sent to the group-buy order screen into feedback.
 * Message 1 carries a result string that AlipayResult parses into a status code. Status 9000 logs
 * a paySuccess event to both analytics SDKs, shows a success toast and opens the order detail for
 * the activity's ticket order id. Status 8000 shows a result-being-confirmed toast, and any other
 * status reaches the last toast branch. Message 2 shows its payload in a check-result toast.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talravo.movie.pay.AlipayResult;
import com.talravo.movie.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class GroupBuyPayHandler extends Handler {

    final GroupBuyCreateOrderActivity activity;

    GroupBuyPayHandler(GroupBuyCreateOrderActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        switch (msg.what) {
            case 1: {
                activity.dismissProgressDialog();
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.dismissProgressDialog();
                    // The map is empty, so the event carries no extra attributes.
                    Map<String, String> eventValue = new HashMap<String, String>();
                    MobclickAgent.onEvent(activity, "paySuccess", eventValue);
                    TCAgent.onEvent(activity, "paySuccess", "paySuccess", eventValue);
                    ToastUtils.showToast("支付宝支付成功");
                    Intent mIntent1 = new Intent(activity, GroupBuyOrderDetailActivity.class);
                    mIntent1.putExtra("orderId", activity.ticket.orderid);
                    // The detail screen is started for a result with request code 1, so the
                    // outcome comes back to this activity's onActivityResult.
                    activity.startActivityForResult(mIntent1, 1);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast("支付结果确认中");
                } else {
                    ToastUtils.showToast("");
                }
                break;
            }
            case 2: {
                activity.dismissProgressDialog();
                // The payload is joined into the text by string concatenation, so a null msg.obj
                // would show as null.
                ToastUtils.showToast("检查结果为：" + msg.obj);
                break;
            }
        }
    }
}

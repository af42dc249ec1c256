/*
 * Handles payment results on the order confirmation screen's thread. For message 1, the raw result
 * string is parsed into an AlipayResult. On success it logs the ticket number to two analytics
 * agents, shows the pay-state dialog and asks the server for the order's pay state; any other
 * status only shows a toast. Message 2 shows a check result in a toast, and other codes are
 * ignored.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talravo.movie.pay.AlipayResult;
import com.talravo.movie.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class AlipayResultHandler extends Handler
{
    final MovieConfirmOrderActivity activity;
    AlipayResultHandler(MovieConfirmOrderActivity activity)
    {
        this.activity = activity;
    }

    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {

            case 1:
            {
                // msg.obj must be the raw result String; any other type throws ClassCastException
                // at this cast.
                AlipayResult alipayResult = new AlipayResult(
                        (String) msg.obj);

                alipayResult.parse();
                String resultStatus = alipayResult
                        .getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000"))
                {
                    HashMap<String, String> map = new HashMap<>();
                    // buyTicketOrder must already be set when a result arrives; its number is sent
                    // to both analytics events as ticket_num.
                    map.put("ticket_num", activity.buyTicketOrder.number);
                    MobclickAgent.onEvent(activity, "paySuccess", map);
                    TCAgent.onEvent(activity, "paySuccess", "paySuccess", map);
                    // The dialog is shown first, then the pay state is requested, so the check is
                    // visible while the request runs.
                    activity.showCheckPayStateDialog();
                    if (activity.buyTicketOrder.channelId.equals("0"))
                    {
                        activity.requestPayState();
                    } else
                    {
                        activity.requestPayState();
                    }

                } else
                {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000"))
                    {
                        ToastUtils.showToast("支付结果确认中");
                    } else
                    {
                        // 其他值判断为支付失败
                        ToastUtils.showToast("");
                    }
                }
                break;
            }
            case 2:
            {
                ToastUtils.showToast("检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
    }

}

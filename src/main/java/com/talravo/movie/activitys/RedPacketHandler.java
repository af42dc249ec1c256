/*
 * Handler for the new-order screen. Two message types refetch the order detail with different
 * canCountDown values. The red-packet result message parses the server JSON, and on status "0" it
 * shows the amount, stops the spin animation and updates the ticket's red-packet fields.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.R;
import com.talravo.movie.utils.DialogManager;
import com.talravo.movie.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RedPacketHandler extends Handler {

    final NewOrderActivity activity;

    RedPacketHandler(NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // MSG_LOADING and MSG_COUNTDOWN_FINISH differ only in the canCountDown value set
            // before the refetch.
            case NewOrderActivity.MSG_LOADING:
                activity.canCountDown = false;
                activity.requestOrderDetail();
                break;
            case NewOrderActivity.MSG_COUNTDOWN_FINISH:
                activity.canCountDown = true;
                activity.requestOrderDetail();
                break;
            case NewOrderActivity.MSG_RED_PACKET_RESULT:
                try {
                    // obj must be a JSON String with a data object. A missing data key throws
                    // JSONException, which is only logged.
                    JSONObject json = new JSONObject((String) msg.obj);
                    JSONObject data = json.getJSONObject("data");
                    if ("0".equals(data.optString("status"))) {
                        String redPacketPrice = data.optString("redpacketprice");
                        DialogManager.getInstance(activity).showPrice(redPacketPrice);
                        // rotateAnimator must already exist here, as set by
                        // RewardAnimationCallback.onOpenClick.
                        activity.rotateAnimator.cancel();
                        activity.dragView.setImageResource(R.mipmap.opened_red_package_icon);
                        // Storing "0" and the price on ticketDetailInfo keeps the opened state for
                        // later reads of the ticket.
                        activity.ticketDetailInfo.redpacket = "0";
                        activity.ticketDetailInfo.redpacketprice = redPacketPrice;
                    } else {
                        // Any other status only shows the server's msg text.
                        ToastUtils.showToast(data.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}

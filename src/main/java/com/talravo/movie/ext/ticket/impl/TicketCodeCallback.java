package com.talravo.movie.ext.ticket.impl;

import android.os.Message;
import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans the order list for the current orderId. Order status 2 yields the pickup code; any other
 * status polls again.
 */
class TicketCodeCallback implements HttpClient2.HttpCallback {
    final FilmLoader loader;
    final ResultCallback callback;
    final String extra;

    TicketCodeCallback(FilmLoader loader, ResultCallback callback, String extra) {
        this.loader = loader;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public void onResult(int status, Object data) {
        try {
            JSONObject jsonObject = new JSONObject((String) data);
            int retStatus = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            if (retStatus == 0) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray jsonArray = dataObject.getJSONArray("orders");
                // If no order matches, it reports 2 with an empty string.
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String tradeNo = jsonObj.getString("id");
                    if (tradeNo.equals(loader.orderId)) {
                        int orderStatus = jsonObj.getInt("status");
                        if (orderStatus == 2) {
                            JSONObject seatObj = jsonObj.getJSONObject("seat");
                            JSONObject scheduleObj = seatObj.getJSONObject("schedule");
                            JSONObject itemObj = scheduleObj.getJSONObject("item");
                            String code = itemObj.getString("code");
                            JSONObject helpObj = itemObj.optJSONObject("help");
                            String message = "";
                            if (helpObj != null) {
                                message = helpObj.optString("message");
                            }
                            // A missing help message is stored as an empty tagline, which makes
                            // checkResult report the code as empty.
                            if (!TextUtils.isEmpty(code)) {
                                loader.ticketInfo.notice = code;
                                if (!TextUtils.isEmpty(message)) {
                                    loader.ticketInfo.tagline = message;
                                } else {
                                    loader.ticketInfo.tagline = "";
                                }
                                callback.onResult(1, extra);
                            } else {
                                callback.onResult(1, "获取取票码失败");
                            }
                        } else {
                            // order not finished yet: retry a few times after a delay
                            if (loader.retryCount < 4) {
                                // RetryHandler increments retryCount before each re-query, so at
                                // most 4 retries run, 2000 ms apart (about 8 s). After that it
                                // reports 1 with an empty string. resetState sets the counter back
                                // to zero.
                                Message messageSend = new Message();
                                // 998 must match the case in RetryHandler.
                                messageSend.what = 998;
                                messageSend.obj = callback;
                                loader.handler.sendMessageDelayed(messageSend, 2000);
                            } else {
                                callback.onResult(1, "");
                            }
                        }
                        return;
                    }
                }
                callback.onResult(2, "");
            } else {
                callback.onResult(0, msg);
            }
        } catch (JSONException e) {
            callback.onResult(0, "获取取票码失败");
        }
    }
}

package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.TicketInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SeatQueryCallback implements HttpClient2.HttpCallback {
    final FilmLoader loader;
    final String[] seats;
    final String cookie;
    final ResultCallback callback;

    SeatQueryCallback(FilmLoader loader, String[] seats, String cookie, ResultCallback callback) {
        this.loader = loader;
        this.seats = seats;
        this.cookie = cookie;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Object data) {
        try {
            // Null or empty data and JSON errors report 0.
            if (!TextUtils.isEmpty((CharSequence) data)) {
                JSONObject dataObject = new JSONObject((String) data);
                JSONObject dataObj = dataObject.getJSONObject("data");
                JSONObject scheduleObj = dataObj.getJSONObject("schedule");
                JSONObject priceObj = scheduleObj.getJSONObject("price");
                String showTime = scheduleObj.optString("showAt");
                // totalPrice is the price of one seat. ticketInfo is rebuilt here, holding the
                // show time in nickname and the seat count in status.
                loader.totalPrice = priceObj.getDouble("maizuo") + priceObj.getDouble("premium");
                loader.ticketInfo = new TicketInfo();
                loader.ticketInfo.nickname = showTime;
                loader.ticketInfo.phone = loader.mobile;
                JSONObject extraObj = new JSONObject(seats[0]);
                // The closing brace is cut from this text and the chosen seats appended, giving
                // {"seat":{...,"seats":[...]},"mobile":"..."}. This relies on toString() ending
                // with '}'.
                String seatObjStr = dataObj.toString();
                //构造结构体作为下单数据
                String preorderTemplate = "{\"seat\":" + seatObjStr.substring(0, seatObjStr.length() - 1) + ",\"seats\":" + extraObj.optJSONArray("seats").toString() + "},\"mobile\":\"" + loader.mobile + "\"}";
                loader.ticketInfo.status = extraObj.getJSONArray("seats").length();
                loader.submitPreorder(cookie, new String[]{preorderTemplate}, callback);
            } else {
                callback.onResult(0, "接口返回空");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onResult(0, "接口返回错误");
        }
    }
}

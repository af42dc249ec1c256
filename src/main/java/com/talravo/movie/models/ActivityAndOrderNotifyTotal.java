/*
 * Parses one notification response into three parts: the activity notice from "results", a list of
 * ticket orders from "orderlist", and a red-dot flag.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"results":[...], "orderlist":[{order1},{order2}], "redDot":...}
 */
public class ActivityAndOrderNotifyTotal implements Serializable {
    // 活动通知
    public NotifyItem notifyItem;
    // 订单通知
    public ArrayList<UserTicketDetailInfo> notifyOrderItems;

    public boolean showRedDot; //是否显示红点

    /**
     * These defaults keep the order list non-null and the flag off, so callers can read both even
     * when parsing fails or the keys are absent.
     */
    public ActivityAndOrderNotifyTotal() {
        notifyOrderItems = new ArrayList<>();
        showRedDot = false;
    }

    public static ActivityAndOrderNotifyTotal parser(String result) {
        ActivityAndOrderNotifyTotal total = new ActivityAndOrderNotifyTotal();
        try {
            JSONObject jsonObject = new JSONObject(result);
            total.notifyItem = NotifyItem.parser(jsonObject.optJSONArray("results"));
            JSONArray array = jsonObject.optJSONArray("orderlist");
            // The null check in the loop condition makes a missing "orderlist" yield an empty
            // list.
            for (int i = 0; array != null && i < array.length(); i++) {
                total.notifyOrderItems.add(UserTicketDetailInfo.parser(array.getJSONObject(i)));
            }
            // Checking has first keeps the false default when "redDot" is absent.
            if (jsonObject.has("redDot")) {
                total.showRedDot = jsonObject.optBoolean("redDot");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return total;
    }
}

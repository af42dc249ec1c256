/*
 * Parses a JSON string into a page, an optional notice and a list of LotteryInfo built in order
 * from the "lottery" array.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryRewards {
    public ArrayList<LotteryInfo> lotteries;
    public String page;
    public String notice;

    public static LotteryRewards parser(String str) {
        LotteryRewards lotteryRewards = new LotteryRewards();
        // The list is created before parsing starts, so even invalid input returns a non-null,
        // empty list.
        lotteryRewards.lotteries = new ArrayList<LotteryInfo>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            lotteryRewards.page = jsonObject.optString("page");
            // getJSONArray throws when "lottery" is missing or is not an array. The catch then
            // skips the notice and the entries, so only page is set.
            JSONArray array = jsonObject.getJSONArray("lottery");

            // The guard keeps an absent notice null instead of turning it into an empty string.
            if(jsonObject.has("notice")) {
                lotteryRewards.notice = jsonObject.optString("notice");
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LotteryInfo info = LotteryInfo.parse(object);
                lotteryRewards.lotteries.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lotteryRewards;
    }
}

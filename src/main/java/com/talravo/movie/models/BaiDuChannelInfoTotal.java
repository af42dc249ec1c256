/*
 * Parses a top-level JSON array string into a list of BaiDuChannelInfo, one per element in array
 * order. The error field is never set here.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * [{
 * "price": "",
 * "activityIcon": "",
 * "playid": ""
 * }]
 */

public class BaiDuChannelInfoTotal {
    public String error;
    public ArrayList<BaiDuChannelInfo> list = new ArrayList<>();

    public static BaiDuChannelInfoTotal parser(String result) {
        BaiDuChannelInfoTotal baiDuChannelInfoTotal = new BaiDuChannelInfoTotal();
        // Null or empty input returns the empty list at once instead of letting JSONArray throw.
        if (result == null || TextUtils.isEmpty(result)) {
            return baiDuChannelInfoTotal;
        }
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if an element is not an object. The exception ends the
                // loop, and only the earlier elements are kept.
                BaiDuChannelInfo baiDuChannelInfo = BaiDuChannelInfo.parser(jsonArray.getJSONObject(i));
                baiDuChannelInfoTotal.list.add(baiDuChannelInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baiDuChannelInfoTotal;
    }
}

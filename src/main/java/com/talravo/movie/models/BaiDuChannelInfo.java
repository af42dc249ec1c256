/*
 * Maps one JSON object to price, activity icon and play id strings.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class BaiDuChannelInfo {
    /**
     * "price": "",
     * "activityIcon": "",
     * "playid": ""
     */
    public String price; //价格
    public String activityicon; //活动图标
    public String playid; //播放id

    public static BaiDuChannelInfo parser(JSONObject obj) {
        BaiDuChannelInfo baiDuChannelInfo = new BaiDuChannelInfo();
        // A null object yields an instance whose three fields stay null rather than empty strings.
        if (obj != null) {
            baiDuChannelInfo.price = obj.optString("price");
            // The JSON key is camel-cased "activityIcon", while the field name is all lower case.
            baiDuChannelInfo.activityicon = obj.optString("activityIcon");
            baiDuChannelInfo.playid = obj.optString("playid");
        }
        return baiDuChannelInfo;
    }

}

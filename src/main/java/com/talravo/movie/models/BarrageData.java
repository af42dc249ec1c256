/*
 * Holds one activity barrage entry with five string fields copied from JSON.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

/**
 * 活动弹幕
 */

public class BarrageData {
    public String linkurl;
    public String imgurl;
    public String type;
    public String acttype;
    public String activityid;

    /**
     * "barrage": [{
     * "linkurl": "",
     * "type": "",
     * "imgurl": "",
     * "acttype": "",
     * "activityid": ""
     */
    public static BarrageData parse(JSONObject json) {
        // Every field is read from json without a null check, so json must be non-null. A missing
        // key becomes the empty string.
        BarrageData barrageData = new BarrageData();
        barrageData.linkurl = json.optString("linkurl");
        barrageData.imgurl = json.optString("imgurl");
        barrageData.type = json.optString("type");
        barrageData.acttype = json.optString("acttype");
        barrageData.activityid = json.optString("activityid");
        return barrageData;
    }
}

/*
 * Reads one lottery entry from a JSON object into string fields, using lowercase keys such as
 * "cdname" for cdName.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class LotteryInfo {
    public String id;
    public String cdName;
    public String cdDesc;
    public String cdStart;
    public String cdEnd;
    public String status;//是否在活动时间内 1为是 0为否
    public String is;//是否中奖 1为是 0为否
    public String desc;
    public String price;
    /**
     * optString gives an empty string for a missing key, so this default remains only if parsing
     * fails before "source" is read.
     */
    public String source = "movie";
    public String userkey_type;

    public static LotteryInfo parse(JSONObject object) {
        LotteryInfo info = new LotteryInfo();
        // A null object throws on the first read. The catch prints the error and returns the
        // instance with null fields and source still "movie".
        try {
            info.id = object.optString("id");
            info.cdName = object.optString("cdname");
            info.cdDesc = object.optString("cddesc");
            info.cdStart = object.optString("cdstart");
            info.cdEnd = object.optString("cdend");
            info.status = object.optString("status");
            info.is = object.optString("is");
            info.desc = object.optString("desc");
            info.userkey_type = object.optString("userkey_type");
            info.price = object.optString("price");
            info.source = object.optString("source");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}

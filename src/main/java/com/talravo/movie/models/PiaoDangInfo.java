/*
 * Copies one entry of a schedule response's "playList" array into a PiaoDangInfo;
 * PerformPlayTimeTotal.parse calls this once per element. Every field stays a string, so the
 * status, datatype and selling codes are kept as text such as "0" or "1", and a missing key gives
 * "".
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class PiaoDangInfo {

    public String categoryid;
    public String categoryName;
    public String discount;
    public String label;            //抢, null
    public String nowPreice;        //现价
    public String originalPrice;    //原价
    public String status;           //0可以购买 1不可以购买
    public String datatype;         //1 卡券  2 票档
    public String alias;            //  标签 (星期一凌晨场)
    public String selling;    //是否在售  0 在售  1 过期（放映日期+上映言论，如果超过放映日期显示“已结束”，)

    public String price_list;    //价格列表

    public static PiaoDangInfo parse(JSONObject jsonObject){
        PiaoDangInfo piaoDangInfo = new PiaoDangInfo();
        piaoDangInfo.categoryid = jsonObject.optString("categoryid");
        // The name comes from the JSON key "showName", not "categoryName".
        piaoDangInfo.categoryName = jsonObject.optString("showName");
        piaoDangInfo.discount = jsonObject.optString("discount");
        piaoDangInfo.label = jsonObject.optString("label");
        // Both the key and the field use the spelling "nowPreice", and the read must match the
        // server's key exactly.
        piaoDangInfo.nowPreice = jsonObject.optString("nowPreice");
        piaoDangInfo.originalPrice = jsonObject.optString("originalPrice");
        piaoDangInfo.status = jsonObject.optString("status");
        piaoDangInfo.datatype = jsonObject.optString("datatype");
        piaoDangInfo.alias = jsonObject.optString("alias");
        piaoDangInfo.selling = jsonObject.optString("selling");
        piaoDangInfo.price_list = jsonObject.optString("price_list");
        return piaoDangInfo;
    }

}

/*
 * Maps one performance entry onto a PerformDetailData, storing the JSON keys "showID", "showName"
 * and "showImg" in performanceID, performanceName and performanceImg. Every field is a string,
 * empty when its key is missing. PerformDetailTotal.parse calls this once for each element of its
 * "data" array.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class PerformDetailData {

    public String performanceID;
    public String discountName;
    public String performanceName;
    public String playList;
    public String placeName;
    public String price;
    public String performanceImg;
    public String status;
    public String categoryid;
    public String cityid;
    
    public static PerformDetailData parse(JSONObject jsonObject){
        PerformDetailData performDetailData = new PerformDetailData();
        performDetailData.performanceID = jsonObject.optString("showID");
        performDetailData.discountName = jsonObject.optString("discountName");
        performDetailData.performanceName = jsonObject.optString("showName");
        performDetailData.playList = jsonObject.optString("playList");
        performDetailData.placeName = jsonObject.optString("placeName");
        performDetailData.price = jsonObject.optString("price");
        performDetailData.performanceImg = jsonObject.optString("showImg");
        performDetailData.status = jsonObject.optString("status");
        performDetailData.categoryid = jsonObject.optString("categoryid");
        performDetailData.cityid = jsonObject.optString("cityid");
        return performDetailData;
    }
}

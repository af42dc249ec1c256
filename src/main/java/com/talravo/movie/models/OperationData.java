/*
 * Copies five string fields from a JSON object into an OperationData, each one an empty string
 * when its key is missing. No exception is caught here, so the caller must supply the JSONObject.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class OperationData {
    public String imgurl;
    public String linkurl;
    public String type;
    public String acttype;//0相同页面，1新页面
    public String activityid;//活动id
    
    public static OperationData parse(JSONObject jsonObject){
        OperationData operationData = new OperationData();
        operationData.linkurl = jsonObject.optString("linkurl");
        operationData.imgurl = jsonObject.optString("imgurl");
        operationData.type = jsonObject.optString("type");
        operationData.acttype = jsonObject.optString("acttype");
        operationData.activityid = jsonObject.optString("activityid");
        return operationData;
    }
}

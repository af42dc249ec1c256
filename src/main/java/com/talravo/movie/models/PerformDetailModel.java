/*
 * Parses a performance detail response whose fields sit inside a "ret" object, and returns null
 * when the response has no "ret" key. Most keys map straight to fields, but the "show" keys go to
 * performance fields and "buyTicketStatus" is stored as status. The "showlabel" array becomes
 * LabelColorInfo entries. Every exception is swallowed without logging.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerformDetailModel {

    public String performanceID;
    public String discountName;
    public String performanceName;
    public String playList;
    public String price;
    public String performanceImg;
    public String status;
    public String performancePic;
    public String placePos;         //场馆位置
    public String placeName;        //场馆名称
    public String placeaddress;     //场馆地址
    public String scenes;           //场次说明
    public String context;          //详情说明
    public String warmPrompt;       //温馨提示
    public String shareUrl;
    public String servicePhone;     //客服电话
    public String playid;
    public ArrayList<LabelColorInfo> labelColorInfos = new ArrayList<LabelColorInfo>();
    
    public static PerformDetailModel parse(String jsonString){
        PerformDetailModel detailModel = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // has("ret") only checks that the key exists. A non-object value makes retObject null,
            // so the next read throws and the catch absorbs it, leaving detailModel allocated but
            // empty.
            if(jsonObject.has("ret")){
                detailModel = new PerformDetailModel();
                JSONObject retObject = jsonObject.optJSONObject("ret");
                detailModel.performanceID = retObject.optString("showID");
                detailModel.discountName = retObject.optString("discountName");
                detailModel.performanceName = retObject.optString("showName");
                detailModel.playList = retObject.optString("playList");
                detailModel.playid = retObject.optString("playid");
                detailModel.price = retObject.optString("price");
                detailModel.performanceImg = retObject.optString("showImg");
                detailModel.status = retObject.optString("buyTicketStatus");
                detailModel.performancePic = retObject.optString("showPic");
                detailModel.placePos = retObject.optString("placePos");
                detailModel.placeName = retObject.optString("placeName");
                detailModel.scenes = retObject.optString("scenes");
                detailModel.context = retObject.optString("context");
                detailModel.warmPrompt = retObject.optString("warmPrompt");
                detailModel.shareUrl = retObject.optString("shareUrl");
                detailModel.servicePhone = retObject.optString("servicePhone");
                detailModel.placeaddress = retObject.optString("placeaddress");
                JSONArray jsonArray = retObject.optJSONArray("showlabel");
                // Labels are read last. If "showlabel" is missing or holds a non-object, the
                // exception comes after every string field is set, and the model is returned with
                // those fields plus the labels added so far.
                for (int i = 0; i < jsonArray.length(); i++) {
                    detailModel.labelColorInfos.add(LabelColorInfo.parse(jsonArray.getJSONObject(i)));
                }
            } else {
                detailModel = null;
            }
        } catch (Exception e) {
            
        }
        return detailModel;
    }
}

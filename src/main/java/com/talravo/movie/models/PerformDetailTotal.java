/*
 * Parses a paged list of performances: each object in the "data" array becomes a
 * PerformDetailData, and "page" is kept as a string. A JSONException is printed, and the partial
 * result is returned.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformDetailTotal {

    public ArrayList<PerformDetailData> performDetailDatas;
    public String page;
    
    public static PerformDetailTotal parse(String jsonString){
        PerformDetailTotal performDetailTotal = new PerformDetailTotal();
        
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // performDetailDatas is created only when the "data" key exists. Callers therefore see
            // null when the key is missing, and an empty list when the value is an empty or
            // non-array value.
            if(jsonObject.has("data")){
                performDetailTotal.performDetailDatas = new ArrayList<PerformDetailData>();
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    performDetailTotal.performDetailDatas.add(PerformDetailData.parse(jsonArray.getJSONObject(i)));
                }
            }
            performDetailTotal.page = jsonObject.optString("page");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return performDetailTotal;
    }
    
    
}

/*
 * Splits a response into one barrage entry and a list of operation entries. Each element is handed
 * to BarrageData.parse or OperationData.parse.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json:
 * {
 * "barrage": [{...}],
 * "operation": [{...}]
 * }
 */
public class BarrageOperationData {
    public BarrageData barrageData;
    public ArrayList<OperationData> operationDatas;

    /**
     * The list is created up front, so it is empty rather than null when "operation" is absent or
     * parsing fails.
     */
    public BarrageOperationData(){
        operationDatas = new ArrayList<>();
    }

    public static BarrageOperationData parse(String result) {
        BarrageOperationData barrageOperationData = new BarrageOperationData();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray barragearray = json.optJSONArray("barrage");
            // Only the first barrage element is used. An absent or empty array leaves barrageData
            // null.
            if (barragearray != null && barragearray.length() > 0) {
                barrageOperationData.barrageData = BarrageData.parse(barragearray.optJSONObject(0));
            }
            JSONArray operationarray = json.optJSONArray("operation");
            // The null check in the loop condition makes a missing "operation" array skip the
            // loop.
            for (int i = 0; operationarray != null && i < operationarray.length(); i++) {
                barrageOperationData.operationDatas.add(OperationData.parse(operationarray.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return barrageOperationData;
    }
}

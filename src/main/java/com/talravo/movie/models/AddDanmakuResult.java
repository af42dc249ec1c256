/*
 * Reads the "inserted" value from a response string. Malformed JSON leaves it null, while a
 * missing key gives the empty string that optString returns.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹幕操作
 */
public class AddDanmakuResult {
    public String inserted;

    public static AddDanmakuResult parser(String result) {
        AddDanmakuResult addDanmakuResult = new AddDanmakuResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            addDanmakuResult.inserted = jsonObject.optString("inserted");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addDanmakuResult;
    }
}

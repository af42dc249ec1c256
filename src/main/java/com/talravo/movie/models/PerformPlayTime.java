/*
 * Copies three strings from one play-time JSON object. "playTime" and "playtime" are separate keys
 * kept in separate fields, and each is empty when its key is missing.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class PerformPlayTime {

    public String playTime;
    public String playtime;
    public String playid;

    public static PerformPlayTime parse(JSONObject jsonObject){
        PerformPlayTime performPlayTime = new PerformPlayTime();
        performPlayTime.playTime = jsonObject.optString("playTime");
        performPlayTime.playtime = jsonObject.optString("playtime");
        performPlayTime.playid = jsonObject.optString("playid");
        return performPlayTime;
    }

}

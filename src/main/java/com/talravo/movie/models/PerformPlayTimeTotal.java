/*
 * Parses a performance's schedule response. Each entry of "outday" becomes a PerformPlayTime, each
 * entry of "playList" becomes a PiaoDangInfo, and the remaining top-level keys fill the default,
 * limit, category and seat-URL fields. A JSONException is swallowed silently, and the partly
 * filled object is returned.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformPlayTimeTotal {

    public String performanceDefault;
    public String playidDefault;
    public String showDefault;
    public String showid;

    public String seaturl;
    public int limit;
    public String category; //类别 2:演出,3:马戏,4:话剧歌剧

    public ArrayList<PerformPlayTime> playTimes = new ArrayList<PerformPlayTime>();
    public ArrayList<PiaoDangInfo> piaoDangInfos = new ArrayList<PiaoDangInfo>();

    public static PerformPlayTimeTotal parse(String jsonString){
        PerformPlayTimeTotal performPlayTimeTotal = new PerformPlayTimeTotal();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // Both arrays are read before the scalar fields. A non-object array element therefore
            // throws and leaves limit at 0 and the later string fields null.
            JSONArray jsonArray = jsonObject.optJSONArray("outday");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                performPlayTimeTotal.playTimes.add(PerformPlayTime.parse(jsonArray.getJSONObject(i)));
            }

            jsonArray = jsonObject.optJSONArray("playList");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                performPlayTimeTotal.piaoDangInfos.add(PiaoDangInfo.parse(jsonArray.getJSONObject(i)));
            }

            // optInt gives 0 when the key is missing or its value is not numeric.
            performPlayTimeTotal.limit = jsonObject.optInt("limit");
            performPlayTimeTotal.playidDefault = jsonObject.optString("playidDefault");
            performPlayTimeTotal.showDefault = jsonObject.optString("showDefault");
            performPlayTimeTotal.showid = jsonObject.optString("showid");
            performPlayTimeTotal.category = jsonObject.optString("category");
            performPlayTimeTotal.seaturl = jsonObject.optString("seaturl");
        } catch (JSONException e) {

        }
        return performPlayTimeTotal;
    }
}

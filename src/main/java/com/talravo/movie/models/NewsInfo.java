/*
 * Parses a message-list response into error and page strings, plus one PushNotifyItem per entry of
 * the "messages" array, built by PushNotifyItem.parser. A JSONException is printed, and the partly
 * filled NewsInfo is still returned.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfo {
    public String error;
    public String page;
    public ArrayList<PushNotifyItem> pushNotifyItems = new ArrayList<PushNotifyItem>();

    public static NewsInfo parser(String json){
        NewsInfo newsInfo = new NewsInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            newsInfo.error = jsonObject.optString("error");
            newsInfo.page = jsonObject.optString("page");
            JSONArray jsonArray = jsonObject.optJSONArray("messages");
            // A missing or non-array "messages" leaves pushNotifyItems empty rather than null.
            if(jsonArray != null){
                int length = jsonArray.length();
                for (int i = 0 ; i < length ; i++){
                    newsInfo.pushNotifyItems.add(PushNotifyItem.parser(jsonArray.optJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsInfo;
    }
}

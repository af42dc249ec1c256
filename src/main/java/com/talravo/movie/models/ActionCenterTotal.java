/*
 * Turns a response string into an error message and a list of SimpleActivityItem entries, one per
 * element of the "activitys" array, kept in array order.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple Json:
 * {
 * "error": "",
 * "activitys": [{...}]
 * }
 */
public class ActionCenterTotal {
    public String error;
    public ArrayList<SimpleActivityItem> activitys;

    public static ActionCenterTotal parser(String result) {
        ActionCenterTotal total = new ActionCenterTotal();
        // The list is created before parsing. After a JSONException the caller still gets a
        // non-null list, holding whatever items were added before the failure.
        total.activitys = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            total.error = jsonObject.optString("error");
            JSONArray jsonArray = jsonObject.optJSONArray("activitys");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                SimpleActivityItem item = SimpleActivityItem.parser(obj);
                total.activitys.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return total;
    }
}

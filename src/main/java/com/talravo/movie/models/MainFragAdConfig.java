/*
 * Turns an ad configuration JSON string into name, ad rate and show rate strings read from "name",
 * "ad_rate" and "show_rate". Malformed JSON is caught and leaves all three fields null, while a
 * missing key gives an empty string.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragAdConfig {
    public String name;
    public String adRate;
    public String showRate;

    public static MainFragAdConfig parse(String str) {
        MainFragAdConfig adConfig = new MainFragAdConfig();
        try {
            JSONObject object = new JSONObject(str);
            adConfig.name = object.optString("name");
            adConfig.adRate = object.optString("ad_rate");
            adConfig.showRate = object.optString("show_rate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adConfig;
    }
}

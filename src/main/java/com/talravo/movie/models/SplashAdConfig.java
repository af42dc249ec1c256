/*
 * Parses splash ad settings from raw JSON text: the name, the ad and show rates as strings, and
 * the frequency as a long.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdConfig {
	public String name;
	public String adRate;
	public String showRate;
	public long frequency;
	public static SplashAdConfig parse(String response){
		SplashAdConfig info = new SplashAdConfig();
	   	try {
			JSONObject json = new JSONObject(response);
			info.name = json.optString("name");
			info.adRate = json.optString("ad_rate");
			info.showRate = json.optString("show_rate");
			// optLong gives 0 when frequency is missing or not numeric.
			info.frequency = json.optLong("frequency");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}

/*
 * Reads a name and two rate strings from an ad configuration response.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影院广告配置
 */
public class CinemaAdConfig {
	public String name;
	public String adRate;
	public String showRate;

	public static CinemaAdConfig parse(String response) {
		CinemaAdConfig adConfig = new CinemaAdConfig();
		try {
			JSONObject json = new JSONObject(response);
			adConfig.name = json.optString("name");
			adConfig.adRate = json.optString("ad_rate");
			adConfig.showRate = json.optString("show_rate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return adConfig;
	}
}

/*
 * Reads an ad configuration's name and two rates from a response string, keeping both rates as
 * text.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmAdConfig {
	public String name;
	public String adRate;//有广告投放的概率，例如：3表示10次中有3次投放
	public String showRate;//有广告页面的概率，例如：50表示50%的概率有广告页面，50%没有； 若有广告页面，并且有广告投放，则展示广告；若无广告页面，或者无广告投放，则没有广告。

	public static FilmAdConfig parse(String response) {
		FilmAdConfig ad = new FilmAdConfig();
		try {
			// On malformed input the exception is printed and all three fields stay null.
			JSONObject object = new JSONObject(response);
			ad.name = object.optString("name");
			ad.adRate = object.optString("ad_rate");
			ad.showRate = object.optString("show_rate");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ad;
	}
}

/*
 * Reads a label's color and text from the "color" and "context" keys, using empty strings when
 * they are absent.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class LabelColorInfo {
	public String color;
	public String context;

	public static LabelColorInfo parse(JSONObject jsonObject) {
		LabelColorInfo info = new LabelColorInfo();
		info.color = jsonObject.optString("color");
		info.context = jsonObject.optString("context");
		return info;
	}
}

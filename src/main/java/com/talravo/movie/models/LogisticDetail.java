/*
 * Reads one logistics tracking step's time and text; a null object leaves both fields null.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class LogisticDetail {
	public String time;
	public String context;

	public static LogisticDetail parse(JSONObject object) {
		LogisticDetail detail = new LogisticDetail();
		if (object != null) {
			detail.time = object.optString("time");
			detail.context = object.optString("context");
		}
		return detail;
	}
}

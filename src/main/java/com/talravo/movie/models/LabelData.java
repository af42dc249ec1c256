/*
 * Reads a name-value pair stored under the keys "0" and "1"; a null object leaves both fields
 * null.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class LabelData implements Serializable {
	public String labelName;
	public String labelValue;

	public static LabelData parse(JSONObject jsonObject) {
		LabelData labelData = new LabelData();
		if (jsonObject != null) {
			labelData.labelName = jsonObject.optString("0");
			labelData.labelValue = jsonObject.optString("1");
		}
		return labelData;
	}
}

/*
 * Parses the "result" array of a response string into one record per entry, each holding extid,
 * seatLeft text and a numeric status.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeftItem implements Serializable {
	public String extid;
	public String seatLeft;
	public int status;

	public static ArrayList<LeftItem> paser(String result) {
		ArrayList<LeftItem> list = new ArrayList<LeftItem>();
		try {
			JSONObject contentObject = new JSONObject(result);
			// A missing "result" or a non-object entry throws. The catch prints it and returns the
			// items added before that point, possibly none.
			JSONArray array = contentObject.getJSONArray("result");
			int length = array.length();
			for (int i = 0; i < length; i++) {
				LeftItem item = new LeftItem();
				JSONObject jsonObject = array.getJSONObject(i);
				item.extid = jsonObject.optString("extid");
				item.seatLeft = jsonObject.optString("seatLeft");
				item.status = jsonObject.optInt("status");
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}

/*
 * Parses a page of danmaku texts: page, error and step as strings, then each element of "barrags"
 * appended as text.
 */
package com.talravo.movie.models;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuTotal {
	public String page;
	public String step;
	public String error;
	public ArrayList<String> list = new ArrayList<String>();
	
	public static DanmakuTotal parser(String result) {
		DanmakuTotal danmakuTotal = new DanmakuTotal();
		try {
			Log.i("danmaku", result);
			JSONObject root = new JSONObject(result);
			danmakuTotal.page = root.optString("page");
			danmakuTotal.error = root.optString("error");
			danmakuTotal.step = root.optString("step");
			JSONArray array = root.optJSONArray("barrags");
			for (int i = 0; i < array.length(); i++) {
				// Concatenating with "" turns any element into its string form, so a number
				// becomes its digits and a JSON null becomes "null".
				danmakuTotal.list.add(array.get(i)+"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return danmakuTotal;
	}
}

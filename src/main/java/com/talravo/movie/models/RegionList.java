/*
 * Turns a response whose result array lists regions into RegionList entries holding a city id and
 * a region name.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionList implements Serializable {
	public String cityid;
	public String regionname;
	public int number;
	/**
	 * Bad text, or a missing or non-array result, is caught and yields an empty list. An element
	 * that fails mid-loop stops the loop but keeps the entries already added. The number field is
	 * not filled here.
	 */
	public static ArrayList<RegionList> paser(String response) {
		ArrayList<RegionList> list = new ArrayList<RegionList>();
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = json.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				RegionList reg = new RegionList();
				JSONObject jso = array.getJSONObject(i);
				reg.cityid = jso.optString("cityid");
				reg.regionname = jso.optString("regionname");
				list.add(reg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}

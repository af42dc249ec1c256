/*
 * Builds province and city name lists from a JSON object whose keys are province names and whose
 * values are arrays of arrays. provinceList and allCityList are filled in step, so index i of one
 * matches the cities at index i of the other.
 */
package com.talravo.movie.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListMode {
	
	public ArrayList<String> provinceList;
	public ArrayList<ArrayList<String>> allCityList;

	public static CityListMode parse(String json){
		CityListMode mode = new CityListMode();
		mode.provinceList = new ArrayList<String>();
		mode.allCityList = new ArrayList<ArrayList<String>>();
		try {
			JSONObject root = new JSONObject(json);
			Iterator<String> iterator = root.keys();
			while(iterator.hasNext()){
				String provinceName = iterator.next();
				// Each province name has "省" appended.
				mode.provinceList.add(provinceName + "省");
				ArrayList<String> cityList = new ArrayList<String>();
				JSONArray array = root.optJSONArray(provinceName);
				for(int i = 0; i < array.length(); i++){
					// Only the first string of each inner array is used. The text before its first
					// comma is kept and "市" appended, so "杭州,hangzhou" gives "杭州市". Empty strings
					// are skipped.
					String temp = array.getJSONArray(i).getString(0);
					if(!TextUtils.isEmpty(temp)){
						temp = temp.split(",")[0] + "市";
						cityList.add(temp);
					}
				}
				mode.allCityList.add(cityList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mode;
	}
	
	
}

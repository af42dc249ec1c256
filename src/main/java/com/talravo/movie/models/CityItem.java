/*
 * Reads the "letter" array of a city list reply into CityItem objects, one per element, copying
 * id, name, pinyin, hot flag and first letter as strings. Missing keys give empty strings. A
 * missing "letter" array or a non-object element throws JSONException, which is caught, and the
 * items added up to that point are returned.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityItem implements Serializable {

	public String cityid;
	
	public String cityname;
	
	public String pinyin;
	
	public String ishot;
	
	public String firstletter;
	
	public static ArrayList<CityItem> paser(String result){
		ArrayList<CityItem> cityItems=new ArrayList<CityItem>();
		JSONObject root;
		try {
			root = new JSONObject(result);
			JSONArray jsonArray=root.getJSONArray("letter");
			int arrayLength=jsonArray.length();
			for(int i=0;i<arrayLength;i++){
				CityItem cityItem=new CityItem();
				JSONObject cObject=jsonArray.getJSONObject(i);
				cityItem.cityid=cObject.optString("cityid");
				cityItem.cityname=cObject.optString("cityname");
				cityItem.pinyin=cObject.optString("pinyin");
				cityItem.ishot=cObject.optString("ishot");
				cityItem.firstletter=cObject.optString("firstletter");
				cityItems.add(cityItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityItems;
	}
}

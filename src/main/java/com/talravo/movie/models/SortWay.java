/*
 * Holds a sort option's id and name. Null input leaves both null.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class SortWay {
	public String id;
	public String name;
	public static SortWay parse(JSONObject json){
		SortWay info = new SortWay();
		if(json!=null){
			info.id = json.optString("id");
			info.name = json.optString("name");
		}
		return info;
	}
}

/*
 * Holds one name and value pair of a cinema trait, read with optString so a missing key gives an
 * empty string.
 */
package com.talravo.movie.models;

import org.json.JSONObject;

public class CinemaTrait {
	
	public String name;
	public String value;
	
	public static CinemaTrait parse(JSONObject jsonObject){
		CinemaTrait trait=new CinemaTrait();
		trait.name=jsonObject.optString("name");
		trait.value=jsonObject.optString("value");
		return trait;
	}
}

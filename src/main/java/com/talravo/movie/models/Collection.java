/*
 * Wraps a list of CinemaV2 parsed from a JSON array. A null array or any failure is caught, and
 * the list keeps the entries parsed before it, so parser never returns null.
 */
package com.talravo.movie.models;

import java.util.ArrayList;

import org.json.JSONArray;

public class Collection {

	public ArrayList<CinemaV2> collection=new ArrayList<CinemaV2>();
	
	public static Collection parser(JSONArray jsonArray){
		Collection collection=new Collection();
		
		try {
			for(int i=0;i<jsonArray.length();i++){
				collection.collection.add(CinemaV2.parser(jsonArray.optJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return collection;
	}
}

/*
 * Reads a two-element JSON array into a day: element 0 becomes dayId and element 1 becomes
 * dayHuman, both as text. A shorter array throws, the exception is caught, and the missing fields
 * stay null.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONArray;

public class Days implements Serializable{

	public String dayId;
	
	public String dayHuman;
	
	public static Days parser(JSONArray jsonArray){
		Days days=new Days();
		try {
			days.dayId=jsonArray.get(0).toString();
			days.dayHuman=jsonArray.get(1).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}
}

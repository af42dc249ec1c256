/*
 * Reads the "type" field of a response into a static field, which every instance shares.
 */
package com.talravo.movie.models;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCoopResult {
	public static int type;
	
	public static BusinessCoopResult parser(String response){
		BusinessCoopResult businessCoopResult=new BusinessCoopResult();
		try {
			JSONObject object=new JSONObject(response);
			// The value goes to the static type, not to the returned instance. Callers read it
			// from the class, and each call overwrites it.
			type=object.optInt("type");
		} catch (JSONException e) {
			type=0;
			e.printStackTrace();
		}
		return businessCoopResult;
		
	}

}

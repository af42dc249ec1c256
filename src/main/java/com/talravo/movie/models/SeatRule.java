/*
 * Holds seat selection limits and prices read from a rule object. A null object yields fields that
 * are all null.
 */
package com.talravo.movie.models;

import java.io.Serializable;

import org.json.JSONObject;

public class SeatRule  implements Serializable {
    public String max;
    public String discount;
    public String seatprice;
    public static SeatRule parser(JSONObject jo){
    	SeatRule seatRule=new SeatRule();
    	if(jo!=null){
    		seatRule.max=jo.optString("max");
    		seatRule.discount=jo.optString("discount");
    		// When the key is absent, seatprice stays null rather than becoming an empty string.
    		if(jo.has("seatprice")){
    			seatRule.seatprice=jo.optString("seatprice");
    		}
    	}
    	return seatRule;
    }
}

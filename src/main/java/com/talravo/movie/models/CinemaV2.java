/*
 * Parses one cinema entry into a Serializable CinemaV2 with id, name, address, a readable
 * distance, price, seat type, preference and label texts, and lists of activities, channel icons,
 * special channels and labels. Fields guarded by has() keep their declared defaults when the key
 * is missing; the others come from optString. The id comes from "id", else from "cinemaid", else
 * stays null. All work sits in one try block, so a failure returns the fields read so far.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类似Cinema，cinemaId 取自 id 或 cinemaid
 */
public class CinemaV2 implements Serializable {
	
	public String cinemaId;
	public String name;
	public String address;
	public String length;
	public String price;
	/**
	 * Defaults to 1 when "typeseat" is absent; a present but non-numeric value gives 0 through
	 * optInt.
	 */
	public int typeSeat=1;
	public String preference="";
	
	/** 大厅 */
	public String label="";
	
	/** 优惠类型 */
	public String preferencechannel="";
	
	/** 团购信息 */
	public String hasGroupOn;
	
	/** 团购名称 */
	public String channelTitle;
	
	/** 活动 */
	public ArrayList<String> activitys=new ArrayList<String>();
	
	/** 支持的优惠 */
	public ArrayList<String> channelIcons=new ArrayList<String>();
	
	/** 优惠信息 */
	public ArrayList<String> specialChannles=new ArrayList<String>();
	
	/**影院特色*/
	public ArrayList<String> labels=new ArrayList<String>();
	
	/** 影厅特点 */
	public ArrayList<Label> labels2=new ArrayList<Label>();
	
	/**
	 * Not set by parser; callers mark it with setIsCollected.
	 */
	public boolean isCollected=false;
	
	public static CinemaV2 parser(JSONObject cinemaJSONObject){
		CinemaV2 cinemaV2=new CinemaV2();
		try {
			if(cinemaJSONObject.has("id")){
				cinemaV2.cinemaId=cinemaJSONObject.optString("id");
			}else if(cinemaJSONObject.has("cinemaid")){
				cinemaV2.cinemaId=cinemaJSONObject.optString("cinemaid");
			}
			
			if(cinemaJSONObject.has("preferencechannel")){
				cinemaV2.preferencechannel=cinemaJSONObject.optString("preferencechannel");
			}
			cinemaV2.name=cinemaJSONObject.optString("name");
			cinemaV2.address=cinemaJSONObject.optString("address");
			
			cinemaV2.length=cinemaJSONObject.optString("length");
			// length is rewritten from metres into display text. A raw value of four or more
			// characters is divided by 1000 and shown with two decimals, so "1500" gives 1.5,
			// formatted as "1.50 km". A shorter value stays in metres as a float, so "800" gives
			// "800.0 m". Text that Float.valueOf cannot read is kept unchanged.
			String mLength="";
			if(cinemaV2.length.length()>=4){
				Float lengthFloat=0.0f;
				try {
					lengthFloat=Float.valueOf(cinemaV2.length);
					lengthFloat=(float) lengthFloat/1000;
					DecimalFormat format=new DecimalFormat(".00");
					mLength=format.format(lengthFloat)+" km";
				} catch (Exception e) {
					mLength=cinemaV2.length;
				}
			}else{
				Float lengthFloat=0.0f;
				try {
					lengthFloat=Float.valueOf(cinemaV2.length);
					mLength=lengthFloat+" m";
				} catch (Exception e) {
					mLength=cinemaV2.length;
				}
			}
			cinemaV2.length=mLength;
			cinemaV2.price=cinemaJSONObject.optString("price");
		
			if(cinemaJSONObject.has("typeseat")){
				cinemaV2.typeSeat=cinemaJSONObject.optInt("typeseat");
			}
			if(cinemaJSONObject.has("preference")){
				cinemaV2.preference=cinemaJSONObject.optString("preference");
			}
			if(cinemaJSONObject.has("label")){
				cinemaV2.label=cinemaJSONObject.optString("label");
			}
			cinemaV2.hasGroupOn=cinemaJSONObject.optString("hasgroupon");
			cinemaV2.channelTitle=cinemaJSONObject.optString("channeltitle");
			
			// Each of the four arrays is copied element by element, in order, into a list that
			// starts empty, so a missing key leaves that list empty rather than null.
			if(cinemaJSONObject.has("png")){
				JSONArray pngJsonArray=cinemaJSONObject.optJSONArray("png");
				for(int j=0;j<pngJsonArray.length();j++){
					cinemaV2.specialChannles.add(pngJsonArray.getString(j));
				}
			}
			
			if(cinemaJSONObject.has("channelicon")){
				JSONArray channeliconArray=cinemaJSONObject.optJSONArray("channelicon");
				for(int j=0;j<channeliconArray.length();j++){
					cinemaV2.channelIcons.add(channeliconArray.getString(j));
				}
			}
			
			if(cinemaJSONObject.has("labels")){
				JSONArray channelArray=cinemaJSONObject.optJSONArray("labels");
				for(int j=0;j<channelArray.length();j++){
					cinemaV2.labels.add(channelArray.getString(j));
				}
			}
			if(cinemaJSONObject.has("activitys")){
				JSONArray activitArray=cinemaJSONObject.optJSONArray("activitys");
				for(int j=0;j<activitArray.length();j++){
					cinemaV2.activitys.add(activitArray.getString(j));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cinemaV2;
	}
	
	public void setIsCollected(boolean isCollected){
		this.isCollected=isCollected;
	}
}

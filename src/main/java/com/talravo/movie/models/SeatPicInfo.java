/*
 * Builds the seat list of a seat map from one result object. Each entry in its data array becomes
 * a SeatPicInfo with name, row, column, id and status flags, and every seat shares the map-wide
 * type and rule objects.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatPicInfo implements Serializable {
	public String name;
	public int status;//1-可选   2-不可选  
	public int columnIndex;
	public String seatId;
	public int loveFlag;
	public int rowIndex;
	public SeatRule seatRule;
	public LoverSeatRule loverSeatRule;
	public int seatmaptype;//0-扁平模式的座位图，1-样式模式的座位图
	public int unLikeSeat=1;  //1-非情侣座，2-情侣座
	public int typeSeat=1;   //1-普通座位， 2-VIP座位
	/**
	 * seatmaptype and the two rule objects are read once, and every seat gets the same rule
	 * instances. A missing data array throws and returns an empty list. A bad element stops the
	 * loop but keeps seats already added.
	 */
	public static ArrayList<SeatPicInfo> parse(JSONObject jo){
		ArrayList<SeatPicInfo> list=new ArrayList<SeatPicInfo>();
		try {
			int seatmaptype=jo.optInt("seatmaptype");
			JSONArray ja = jo.getJSONArray("data");
			SeatRule seatRule=SeatRule.parser(jo.optJSONObject("seatrule"));
			LoverSeatRule loverSeatRule=LoverSeatRule.parser(jo.optJSONObject("seatloversrule"));
			int len = ja.length();
			for(int i=0;i<len;i++){
				JSONObject obj = ja.getJSONObject(i);
				SeatPicInfo info=new SeatPicInfo();
				info.name = obj.optString("name");
				info.status = obj.optInt("status");
				info.columnIndex = obj.optInt("columnIndex");
				info.seatId = obj.optString("seatId");
				info.loveFlag = obj.optInt("loveFlag");
				info.rowIndex = obj.optInt("rowIndex");
				// The has() guards keep the default 1 when the key is absent, since optInt alone
				// would store 0, which is outside the 1/2 codes.
				if(obj.has("unlikeseat")){
					info.unLikeSeat =obj.optInt("unlikeseat");
				}
				if(obj.has("typeseat")){
					info.typeSeat=obj.optInt("typeseat");
				}
				info.seatmaptype=seatmaptype;
				info.seatRule=seatRule;
				info.loverSeatRule=loverSeatRule;
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}

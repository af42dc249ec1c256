/*
 * Wraps the seat-map response: the display texts, the error message, the seat list and a flag
 * telling the caller whether to cancel.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatPicInfoTotal implements Serializable {
	public ArrayList<SeatPicInfo> seatPicInfos;
	public String msg;
	public boolean iscancleExt;
	public String text;
	public String lovetext;
	public static SeatPicInfoTotal parse(String resonpse){
		SeatPicInfoTotal info = new SeatPicInfoTotal();
		try {
			JSONObject jo = new JSONObject(resonpse);

			info.text = jo.optString("text");
			info.lovetext=jo.optString("lovetext");
			info.msg=jo.optString("errorMsg");
			// If the text cannot be parsed, the exception is thrown before this line, so the flag
			// stays at its default false and seatPicInfos stays null.
			info.iscancleExt=true;//获取座位图失败外部会取消购票

			if(jo.has("result")){
				info.iscancleExt=false;//获取座位图成功
				// seatPicInfos stays null when result is absent.
				info.seatPicInfos=SeatPicInfo.parse(jo.getJSONObject("result"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}

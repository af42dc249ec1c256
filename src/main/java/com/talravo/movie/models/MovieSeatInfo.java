/*
 * Parses a seat selection JSON string. Each element of "tickets" becomes a MovieSeatResult, the
 * show details are read as required strings, and the "selected" array fills the list of chosen
 * seat names.
 */
package com.talravo.movie.models;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieSeatInfo implements Serializable {
	/**
	 * Filled in the order of the "tickets" array.
	 */
	public ArrayList<MovieSeatResult> result = new ArrayList<MovieSeatResult>();
	/** --所在影院名称 */
	public String cinemaname;
	/** --影院电话 */
	public String phone;
	/**  --电影名称 */
	public String moviename;
	/** --排期id */
	public String extid;
	public String halltype;
	/** 影厅名称 */
	public String hallname;
	/** --排期日期及场次时间 */
	public String playtime;
	/** --价格 */
	public String price;
	/** --座位 */
	public String number;
	/**--已点选的座位  */
	public ArrayList<String> selected = new ArrayList<String>();

	public static MovieSeatInfo paser(String str) {
		MovieSeatInfo info = new MovieSeatInfo();
		try {
			JSONObject josn = new JSONObject(str);
			// Strict getters are used throughout, so a missing key or a wrong type throws
			// JSONException. The catch keeps everything read before the failure: for example, a
			// missing "phone" leaves the ticket list and cinemaname filled, while moviename and
			// the later fields stay null.
			JSONArray jsonArray = josn.getJSONArray("tickets");
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				MovieSeatResult result = new MovieSeatResult();
				result = MovieSeatResult.paser(jsonArray.getJSONObject(i));
				info.result.add(result);
			}
			
			info.cinemaname = josn.getString("cinemaname");
			info.phone = josn.getString("phone");
			info.moviename = josn.getString("moviename");
			info.extid = josn.getString("extid");
			info.halltype = josn.getString("halltype");
			info.hallname = josn.getString("hallname");
			info.playtime = josn.getString("playtime");
			info.price = josn.getString("price");
			info.number = josn.getString("number");

			// Read last, so any earlier failure leaves this list empty.
			JSONArray selectedIssue = josn.getJSONArray("selected");

			for (int i = 0; i < selectedIssue.length(); ++i) {
				String s = selectedIssue.getString(i);
				info.selected.add(s);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}

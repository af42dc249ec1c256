/*
 * Reads one date entry from a JSON array by position.
 */
package com.talravo.movie.models;

import org.json.JSONArray;

/**
 * 影院电影日期
 */
public class CinemaDays {
	public String dayTag;// 日期的标志如今天明天后天星期几
	public String day; // 日期
	public String cinemaDetailDay; // 日期详情

	public static CinemaDays parser(JSONArray json) {
		CinemaDays days = new CinemaDays();
		try {
			// Index 0 is the tag, index 1 the date and index 2 the detail. A shorter array leaves
			// the missing positions as "". For example, a two-element array gives cinemaDetailDay
			// "".
			days.dayTag = json.optString(0);
			days.day = json.optString(1);
			days.cinemaDetailDay = json.optString(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}
}

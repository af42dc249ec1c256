/*
 * Formats a string of epoch seconds as yyyy-MM-dd HH:mm:ss in the default time zone; null,
 * non-numeric or otherwise failing input returns null.
 */
package com.talravo.movie.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	/**
	 * 将秒数转换为时间
	 */
	public static String formatSeconds(String at) {
		String mDateTime = null;
		try{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long at2 = Long.parseLong(at);
			// Date expects milliseconds, so "90" seconds becomes 90000.
			Long at3 = at2 * 1000;
			Date date = new Date(at3);
			mDateTime = formatter.format(date);
		} catch(Exception e){
			e.printStackTrace();
		}
		return mDateTime;
	}
}

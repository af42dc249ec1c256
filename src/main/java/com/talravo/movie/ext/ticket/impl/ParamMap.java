/*
 * Parses a "key=value;key=value" string into a map of trimmed keys and values, read back with
 * getParam. Null or empty input leaves the map empty.
 */
package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 参数映射管理
 */
public class ParamMap {

	private HashMap<String, String> params = new HashMap<String, String>();

	public ParamMap(String value) {
		parseParams(value);
	}

	private void parseParams(String val) {

		params.clear();
		if (val == null || TextUtils.isEmpty(val)) {
			return;
		}

		String[] fields = val.split(";");
		for (int i = 0; i < fields.length; i++) {
			String[] pair = fields[i].split("=");
			// Every field needs an "=" so that pair[1] exists; a later duplicate key overwrites an
			// earlier one.
			params.put(pair[0].trim(), pair[1].trim());
		}
	}

	public String getParam(String key) {
		return params.get(key);
	}

}

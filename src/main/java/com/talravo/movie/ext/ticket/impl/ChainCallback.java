/*
 * Handles the reply to a seat-lock request: the provider parses the raw string, and status "0"
 * passes result[1] back into lockSeats with the stored key, array and callback. Any other status
 * reports result[1] with code 0.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class ChainCallback implements HttpClient2.HttpCallback {
	final MovieOrderProvider flow;
	final String paramKey;
	final String[] paramArray;
	final ResultCallback callback;

	ChainCallback(MovieOrderProvider mp, String param, String[] paramInfo, ResultCallback result) {
		flow = mp;
		paramKey = param;
		paramArray = paramInfo;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		String[] result = flow.parseSeatLockResponse(code, (String) val);
		if ("0".equals(result[0])) {
			flow.lockSeats(result[1], paramKey, paramArray, callback);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

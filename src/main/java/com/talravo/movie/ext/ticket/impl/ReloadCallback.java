/*
 * Ignores the reply's code and value. It always asks the provider to reload seats with the stored
 * key, array and callback, then clears the saved order through clearDbOrder.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class ReloadCallback implements HttpClient2.HttpCallback {
	final MovieOrderProvider flow;
	final String paramKey;
	final String[] paramArray;
	final ResultCallback callback;

	ReloadCallback(MovieOrderProvider mp, String param, String[] paramInfo, ResultCallback result) {
		flow = mp;
		paramKey = param;
		paramArray = paramInfo;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		flow.reloadSeat(paramKey, paramArray, callback);
		flow.clearDbOrder();
	}
}

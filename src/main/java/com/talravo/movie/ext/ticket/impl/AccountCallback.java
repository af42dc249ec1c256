package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 3 pay request: "0" reports 1 with the wallet (pay page) URL, anything else 0 with the
 * message.
 */
class AccountCallback implements HttpClient2.HttpCallback {
	final MovieOrderProvider flow;
	final ResultCallback callback;
	final String token;

	AccountCallback(MovieOrderProvider mp, ResultCallback result, String token) {
		flow = mp;
		callback = result;
		this.token = token;
	}

	@Override
	public void onResult(int code, Object val) {
		String[] result = flow.parseWalletUrl(code, (String) val);
		if ("0".equals(result[0])) {
			callback.onResult(1, result[1]);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

/*
 * Maps parseSessionResponse output to result codes: "1" becomes failure code 0, and "2" stays code
 * 2. Any other status counts as success: output[1] is stored in qrOrderId before code 1 is
 * reported, so the callback can already read it.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * 会话响应回调
 */
class SessionCallback implements HttpClient2.HttpCallback {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	SessionCallback(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		String[] output = flow.parseSessionResponse(code, val);
		if ("1".equals(output[0])) {
			callback.onResult(0, output[1]);
		} else if ("2".equals(output[0])) {
			callback.onResult(2, output[1]);
		} else {
			flow.qrOrderId = output[1];
			callback.onResult(1, output[1]);
		}
	}
}

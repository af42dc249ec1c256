/*
 * Checks a session-validation result. Only a code-1 result whose parseSessionValidateResponse
 * status is "1" is reported as success with output[1]; every other case reports code 0 with null.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * 会话验证回调
 */
class ValidateCallback implements ResultCallback {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	ValidateCallback(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		if (code == 1) {
			String[] output = flow.parseSessionValidateResponse(val);
			if ("1".equals(output[0])) {
				callback.onResult(1, output[1]);
			} else {
				callback.onResult(0, null);
			}
		} else {
			callback.onResult(0, null);
		}
	}
}

/*
 * Forwards only code-1 replies, with their value. Any other code is dropped, so the wrapped
 * callback is not called at all.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * 成功回调
 */
final class SuccessOnlyCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;

	SuccessOnlyCallback(ResultCallback result) {
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		if (code == 1) {
			callback.onResult(1, val);
		}
	}
}

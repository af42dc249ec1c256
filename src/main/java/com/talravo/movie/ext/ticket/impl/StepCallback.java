/*
 * Wraps a callback so that a code-1 result first saves the provider's current orderId through
 * saveDbOrder. Every result, success or not, is then forwarded unchanged.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * 回调步骤执行器
 */
class StepCallback implements ResultCallback {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	StepCallback(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		if (code == 1) {
			flow.saveDbOrder(flow.orderId);
		}
		callback.onResult(code, val);
	}
}

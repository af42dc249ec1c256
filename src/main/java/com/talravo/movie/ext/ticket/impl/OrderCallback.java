/*
 * Maps the order-creation reply parsed by WepiaoPayChannel.parseOrderResponse onto the caller's
 * callback: statuses "1", "2" and "0" become codes 1, 2 and 0, each carrying output[1].
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * 订单创建结果回调处理
 */
class OrderCallback implements HttpClient2.HttpCallback {
	final WepiaoPayChannel channel;
	final ResultCallback callback;

	OrderCallback(WepiaoPayChannel pay, ResultCallback result) {
		channel = pay;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		String url = (String) val;
		// parseOrderResponse sets one of these three statuses on every path that returns, so each
		// of those replies reaches the callback.
		String[] output = channel.parseOrderResponse(code, val);
		if ("1".equals(output[0])) {
			callback.onResult(1, output[1]);
		} else if ("2".equals(output[0])) {
			callback.onResult(2, output[1]);
		} else if ("0".equals(output[0])) {
			callback.onResult(0, output[1]);
		}
	}
}

/*
 * Routes a payment reply by the channel's payParams.weixinPay. When it is set, parsePayResponse
 * extracts a URL or a message. Otherwise a successful call's body is passed on as code 1, and any
 * other reply gives code 0 with a fixed failure text.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * 支付事件
 */
class PayCallback implements HttpClient2.HttpCallback {
	final WepiaoPayChannel channel;
	final ResultCallback callback;

	PayCallback(WepiaoPayChannel pay, ResultCallback result) {
		channel = pay;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
			if (channel.payParams.weixinPay == true) {
				String[] output = channel.parsePayResponse(code, val);
				if ("1".equals(output[0])) {
					callback.onResult(1, output[1]);
				} else if ("0".equals(output[0])) {
					callback.onResult(0, output[1]);
				}
			} else {
				if (code == 1) {
					String url = (String) val;
					callback.onResult(1, url);
				} else {
					callback.onResult(0, "支付失败");
				}
			}
	}
}

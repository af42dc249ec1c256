/*
 * Pulls an order id out of a returned URL: the text after the first "orderId=" up to the next "&".
 * For example, "...?orderId=123&x=1" gives code 1 with "123"; a failed call or a URL without the
 * marker gives code 0.
 */
package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * 订单ID回调解析
 */
class OrderIdCallback implements HttpClient2.HttpCallback {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	OrderIdCallback(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		String url = (String) val;
		String[] parts = TextUtils.isEmpty(url) ? null : url.split("orderId=");
		if (code == 1 && parts != null && parts.length > 1) {
			String orderId = parts[1].split("&")[0];
			callback.onResult(1, orderId);
		} else {
			callback.onResult(0, "万达回传百度订单错误");
		}
	}
}

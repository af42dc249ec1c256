/*
 * Handles the reply to a pay request via TicketOrderHandler.parsePayResponse, either reporting
 * success with the handler's stored pay URL or re-entering the handler's pay flow for the same
 * order number.
 */
package com.talravo.movie.ext.ticket.impl;

import android.util.Log;

import com.talravo.movie.ext.channel.ResultCallback;

class AlipayTradeCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	final String orderNo;

	AlipayTradeCallback(TicketOrderHandler owner, ResultCallback callback,
			String orderNo) {
		this.callback = callback;
		this.owner = owner;
		this.orderNo = orderNo;
	}

	@Override
	public void onResult(int rs, Object content) {
		String[] result = owner.parsePayResponse(rs, content);
		if ("0".equals(result[0])) {
			// On success the trade number is copied from orderInfo before the callback fires, so
			// the handler already holds it when the caller gets alipayUrl.
			owner.alipayTradeNo = owner.orderInfo.alipayOrderId;
			callback.onResult(1,
					owner.orderInfo.alipayUrl);
			Log.i("devlog", "alipaytradeno:" + owner.alipayTradeNo);
		} else if ("2".equals(result[0])) {
			// Status "2" increments adjustRetryCount before retrying payWithOrder, and status "3"
			// restarts through pay; both reuse this order number and callback.
			owner.adjustRetryCount += 1;
			owner.payWithOrder(orderNo, callback);
		} else if ("3".equals(result[0])) {
			owner.pay(orderNo, callback);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

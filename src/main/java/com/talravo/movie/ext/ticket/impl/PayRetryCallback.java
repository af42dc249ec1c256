/*
 * Discards the reply and calls TicketOrderHandler.payWithOrder with the stored order number and
 * callback, so the pay step always follows the request this callback waited on.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class PayRetryCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	final String orderNo;
	PayRetryCallback(TicketOrderHandler owner,String orderNo,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
		this.orderNo = orderNo;
	}
	@Override
	public void onResult(int rs, Object content) {
		owner.payWithOrder(orderNo, callback);
	}
}

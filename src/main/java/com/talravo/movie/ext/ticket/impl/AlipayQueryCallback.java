/*
 * Adapts an HTTP reply via TicketOrderHandler.parseOrderDetail: status "0" reports 1 to the
 * ResultCallback and any other status reports 0, both passing the parsed second element along.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class AlipayQueryCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	AlipayQueryCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		String[] result = owner.parseOrderDetail(rs, content);
		if ("0".equals(result[0])) {
			callback.onResult(1, result[1]);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

/*
 * Adapts an HTTP reply via TicketOrderHandler.parsePaidOrder into a ResultCallback code: status
 * "0" becomes 1, "2" becomes 2 and anything else becomes 0, each passing the parsed message
 * element unchanged.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class AlipayResultCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	AlipayResultCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		String[] response = owner.parsePaidOrder(rs, content);
		if ("0".equals(response[0])) {
			callback.onResult(1, response[1]);
		} else if ("2".equals(response[0])) {
			callback.onResult(2, response[1]);
		} else {
			callback.onResult(0, response[1]);
		}
	}
}

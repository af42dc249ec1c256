/*
 * Passes the reply to TicketOrderHandler.parseLoginResponse: status "0" reports 1 with the parsed
 * value, and any other status reports 0 with the "未登录" not-logged-in message.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class OrderParseCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	OrderParseCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		String resp = (String) content;
		String[] response = owner.parseLoginResponse(rs, resp);
		if ("0".equals(response[0])) {
			callback.onResult(1, response[1]);
		} else {
			callback.onResult(0, "未登录");
		}
	}
}

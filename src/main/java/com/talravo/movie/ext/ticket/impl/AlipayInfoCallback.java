/*
 * Adapts an HTTP reply via TicketOrderHandler.parseUserPhone: status "0" reports 1 with the parsed
 * value to the ResultCallback, and any other status reports 0 with an empty string.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class AlipayInfoCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	AlipayInfoCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		String[] result = owner.parseUserPhone(rs, (String) content);
		if ("0".equals(result[0])) {
			callback.onResult(1, result[1]);
		} else {
			callback.onResult(0, "");
		}
	}

}

/*
 * Checks a reply via TicketOrderHandler.parseDiscountResponse: status "0" reports 1 with the
 * handler's session field rather than the parsed value, and any other status reports 0 with null.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class BalanceCheckCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	BalanceCheckCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		String[] response = owner.parseDiscountResponse(rs, content);
		if ("0".equals(response[0])) {
			callback.onResult(1,
					owner.session);
		} else {
			callback.onResult(0, null);
		}
	}
}

package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 1 Wanda order form: on "0" the new order is looked up by its id.
 */
class ResponseCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;

	ResponseCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}

	@Override
	public void onResult(int rs, Object content) {
		String[] result = owner.parseOrderId(rs, (String) content);
		if ("0".equals(result[0])) {
			owner.queryOrderByNo(result[1], callback);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

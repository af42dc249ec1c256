package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 1 pickup codes (checkResult): "0" reports 1 with "codes#machine", anything else 0 with
 * the message.
 */
class PickupCodeCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;

	PickupCodeCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}

	@Override
	public void onResult(int rs, Object content) {
		String[] result = owner.parseTicketCodes(rs, content);
		if ("0".equals(result[0])) {
			callback.onResult(1, result[1]);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

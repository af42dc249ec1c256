package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 1 Wanda show lookup: on "0" the show details go on to the order form with the seats.
 */
class WandaShowCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	final String seatsUrl;

	WandaShowCallback(TicketOrderHandler owner,String seatsUrl,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
		this.seatsUrl = seatsUrl;
	}

	@Override
	public void onResult(int rs, Object content) {
		String[] result = owner.parseShowDetail(rs, (String) content);
		if ("0".equals(result[0])) {
			owner.submitOrderForm(result[1], seatsUrl, callback);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

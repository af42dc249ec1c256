package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Maps parseOrder status "0" to 1 with the order summary, "2" (seat taken, couple seat) to 2 and
 * the others to 0.
 */
class SeatOrderCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final MovieOrderImpl owner;
	SeatOrderCallback(MovieOrderImpl owner,ResultCallback callback){
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(int rs, Object content) {
		String[] result = owner.parseOrder(rs, (String) content);
		if ("0".equals(result[0])) {
			callback.onResult(1, result[1]);
		} else if ("2".equals(result[0])) {
			callback.onResult(2, result[1]);
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Maps parseOrder status "0" to 1 with the order summary. Statuses other than "0" and "2" map to
 * 0.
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
			// For status "2", only the fixed code-105108 message reports 2. Any other status "2"
			// invokes no callback.
			if ("情侣座不可只选其一，请重新选择".equals(result[1])) {
				callback.onResult(2, result[1]);
			}
		} else {
			callback.onResult(0, result[1]);
		}
	}
}

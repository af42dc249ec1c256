/*
 * Turns a ticket response into a final result: when parseTicketResponse returns status "0", the
 * caller gets code 1 with the provider's payInfo field; otherwise it gets code 0 and null.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class CheckCallback implements HttpClient2.HttpCallback {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	CheckCallback(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		String[] result = flow.parseTicketResponse(code, (String) val);
		if ("0".equals(result[0])) {
			callback.onResult(1, flow.payInfo);
		} else {
			callback.onResult(0, null);
		}
	}
}

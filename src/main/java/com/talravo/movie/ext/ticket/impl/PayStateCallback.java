/*
 * Relays the order state from parsePayStatus with remapped codes: "0" (request failed) stays code
 * 0, "1" (not yet paid) becomes code 2, and "2" (ticket code found) becomes code 1.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class PayStateCallback implements HttpClient2.HttpCallback {
	final WepiaoPayChannel channel;
	final ResultCallback callback;

	PayStateCallback(WepiaoPayChannel pay, ResultCallback result) {
		channel = pay;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		String[] output = channel.parsePayStatus(code, val);
		if ("0".equals(output[0])) {
			callback.onResult(0, output[1]);
		} else if ("1".equals(output[0])) {
			callback.onResult(2, output[1]);
		} else if ("2".equals(output[0])) {
			callback.onResult(1, output[1]);
		}
	}
}

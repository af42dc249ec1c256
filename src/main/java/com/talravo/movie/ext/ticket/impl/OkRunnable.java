/*
 * Runnable that, when run, reports success to the stored callback as code 1 with the text "ok".
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class OkRunnable implements Runnable {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	OkRunnable(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void run() {
		callback.onResult(1, "ok");
	}
}

/*
 * Runnable that, when run, reports a not-logged-in failure to the stored callback as code 0 with a
 * fixed message.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class NotLoggedInRunnable implements Runnable {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	NotLoggedInRunnable(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void run() {
		callback.onResult(0, "未登录");
	}
}

/*
 * Handles a result that may race with a pending message 5 on the provider's handler. Both branches
 * clear isLoading and cancel that message. Only when isLoading was already false is the string
 * passed through extractText and reported as code 1, or as code 0 with null when empty.
 */
package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

class TimeoutCallback implements ResultCallback {
	final MovieOrderProvider flow;
	final ResultCallback callback;

	TimeoutCallback(MovieOrderProvider mp, ResultCallback result) {
		flow = mp;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		if (flow.isLoading) {
			flow.isLoading = false;
			flow.messageHandler.removeMessages(5);
		} else {
			flow.isLoading = false;
			flow.messageHandler.removeMessages(5);
			String url = (String) val;
			if (!TextUtils.isEmpty(url)) {
				String imageUrl = flow.extractText(url);
				callback.onResult(1, imageUrl);
			} else {
				callback.onResult(0, null);
			}
		}
	}
}

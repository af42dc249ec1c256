/*
 * Forwards the schedule reply unparsed: an empty or null body reports 3 with an empty string, and
 * otherwise 1 with the raw content; the status rs is not checked.
 */
package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

class ScheduleCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final MovieOrderImpl owner;
	ScheduleCallback(MovieOrderImpl owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}

	@Override
	public void onResult(int rs, Object content) {
		if (TextUtils.isEmpty((String) content)) {
			callback.onResult(3, "");
		} else {
			callback.onResult(1, content);
		}
	}
}

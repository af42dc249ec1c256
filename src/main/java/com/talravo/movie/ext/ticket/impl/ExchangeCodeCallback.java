/*
 * Feeds the reply body to MovieOrderImpl.findExchangeCode; a non-empty code reports 1 with that
 * code, while an empty result, from no matching order or a parse failure, reports 0 with null.
 */
package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

class ExchangeCodeCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final MovieOrderImpl owner;
	ExchangeCodeCallback(MovieOrderImpl owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		String code = owner.findExchangeCode((String) content);
		if (!TextUtils.isEmpty(code)) {
			callback.onResult(1, code);
		} else {
			callback.onResult(0, null);
		}
	}
}

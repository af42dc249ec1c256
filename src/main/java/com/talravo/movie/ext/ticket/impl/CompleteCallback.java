/*
 * Ignores the HTTP status and content entirely, reporting 1 with null whenever a ResultCallback
 * was supplied; with a null callback the reply is dropped.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class CompleteCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	CompleteCallback( TicketOrderHandler owner, ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		if (callback != null) {
			callback.onResult(1, null);
		}
	}
}

/*
 * Classifies a reply with TicketOrderHandler.getErrorCode: code 0 reports 1 and code 1 reports 3,
 * both with the raw content, while any other code reports 2 with "未登录"; the status rs is not
 * consulted.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.ResultCallback;

class LoginStateCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	LoginStateCallback(TicketOrderHandler owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void onResult(int rs, Object content) {
		int type = owner.getErrorCode((String) content);
		if (type == 0) {
			callback.onResult(1, content);
		} else if (type == 1) {
			callback.onResult(3, content);
		} else {
			callback.onResult(2, "未登录");
		}
	}

}

/*
 * Runnable that MovieOrderImpl.queryOrder posts to its handler when the URL does not match; it
 * reports 0 with the "未登录" (not logged in) message on that handler's thread.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;

class LoginRequiredTask implements Runnable {
	final ResultCallback callback;
	final PayExtension owner;
	LoginRequiredTask(PayExtension owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void run() {
		callback.onResult(0, "未登录");
	}
}

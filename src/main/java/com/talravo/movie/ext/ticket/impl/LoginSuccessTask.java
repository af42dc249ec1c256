/*
 * Runnable that MovieOrderImpl.queryOrder posts to its handler when the URL matches the pay URL;
 * it reports 1 with "ok" on that handler's thread.
 */
package com.talravo.movie.ext.ticket.impl;

import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;

class LoginSuccessTask implements Runnable {
	final ResultCallback callback;
	final PayExtension owner;
	LoginSuccessTask(PayExtension owner,ResultCallback callback){
		this.callback = callback;
		this.owner = owner;
	}
	@Override
	public void run() {
		callback.onResult(1, "ok");
	}
}

/*
 * Handler subclass that keeps default message handling; MovieOrderImpl uses it only to post
 * queryOrder results.
 */
package com.talravo.movie.ext.ticket.impl;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler{
	final MovieOrderImpl owner;
	UiHandler(MovieOrderImpl owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}

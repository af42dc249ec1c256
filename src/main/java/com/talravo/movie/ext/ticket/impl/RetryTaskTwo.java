/*
 * TimerTask that calls lockSeats on the RetryCallbackTwo's handler, reusing that callback's order
 * number, pay info and ResultCallback.
 */
package com.talravo.movie.ext.ticket.impl;

import java.util.TimerTask;

class RetryTaskTwo extends TimerTask {
	final RetryCallbackTwo owner;
	RetryTaskTwo(RetryCallbackTwo owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.lockSeats(owner.orderNo, owner.payInfo, owner.callback);
	}

}

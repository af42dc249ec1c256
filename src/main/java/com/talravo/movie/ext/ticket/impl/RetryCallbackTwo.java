/*
 * Chooses the next seat-lock step from TicketOrderHandler.parseCancelResponse. Status "2" waits
 * two seconds and then runs RetryTaskTwo, which calls lockSeats. Status "0" re-runs convertUrl
 * while the handler's shared checkRetryCount is below 1, and after that calls lockSeats. Any other
 * status calls lockSeats at once.
 */
package com.talravo.movie.ext.ticket.impl;

import java.util.Timer;
import java.util.TimerTask;

import com.talravo.movie.ext.channel.ResultCallback;

class RetryCallbackTwo implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	final String orderNo, payInfo;
	final String[] seatArgs;

	RetryCallbackTwo(TicketOrderHandler owner, String orderNo, String payInfo,
			ResultCallback callback, String[] seatArgs) {
		this.owner = owner;
		this.orderNo = orderNo;
		this.payInfo = payInfo;
		this.callback = callback;
		this.seatArgs = seatArgs;
	}

	@Override
	public void onResult(int result, Object orders) {
		String[] response = owner.parseCancelResponse(result, (String) orders);
		if (response[0].equals("2")) {
			// A fresh Timer per retry is cancelled in finally after its single 2000 ms delayed
			// run, so its thread ends even if lockSeats throws.
			final Timer timer = new Timer();
			final TimerTask retryTask = new RetryTaskTwo(this);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						retryTask.run();
					} finally {
						timer.cancel();
					}
				}
			}, 2000);
			
		} else if (response[0].equals("0")) {
			if (owner.checkRetryCount < 1) {
				// This counter is shared with RetryCallback through the handler, so either class
				// can use up the single convertUrl retry.
				owner.checkRetryCount = owner.checkRetryCount + 1;
				owner.convertUrl(orderNo, seatArgs, callback);
			} else {
				owner.lockSeats(orderNo, payInfo, callback);
			}
		} else {
			owner.lockSeats(orderNo, payInfo, callback);
		}
	}
}

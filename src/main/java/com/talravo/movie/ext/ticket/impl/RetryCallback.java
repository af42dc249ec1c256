/*
 * Chooses the next seat-lock step from TicketOrderHandler.parseCancelResponse. Status "2" waits
 * two seconds and then runs RetryTask, which calls lockSeats. Status "0" re-runs convertUrl while
 * the handler's shared checkRetryCount is below 1, and after that calls lockSeats. Any other
 * status calls lockSeats at once.
 */
package com.talravo.movie.ext.ticket.impl;

import java.util.Timer;
import java.util.TimerTask;

import com.talravo.movie.ext.channel.ResultCallback;

class RetryCallback implements HttpClient2.HttpCallback {
	final ResultCallback callback;
	final TicketOrderHandler owner;
	final String orderNo, payInfo;
	final String[] seatArgs;

	RetryCallback(TicketOrderHandler owner, String orderNo, String payInfo,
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
			// A fresh Timer per retry is cancelled in finally after its single run, so its thread
			// ends even if lockSeats throws.
			final Timer timer = new Timer();
			final RetryTask task = new RetryTask(this);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						timer.cancel();
					}
				}
			}, 2000);
		} else if (response[0].equals("0")) {
			if (owner.checkRetryCount < 1) {
				// The counter lives on the handler, so once it reaches 1 later "0" replies go
				// straight to lockSeats.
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

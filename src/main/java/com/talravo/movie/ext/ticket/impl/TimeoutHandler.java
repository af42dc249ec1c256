/*
 * Handler whose message 5 calls fetchQrCode for the provider's current orderId, using the
 * ResultCallback carried in msg.obj. Other message codes are ignored.
 */
package com.talravo.movie.ext.ticket.impl;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.ext.channel.ResultCallback;

class TimeoutHandler extends Handler {
	final MovieOrderProvider flow;

	TimeoutHandler(MovieOrderProvider mp) {
		flow = mp;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			flow.fetchQrCode(flow.orderId, (ResultCallback) msg.obj);
			break;
		default:
			break;
		}
	}
}

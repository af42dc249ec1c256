package com.talravo.movie.ext.ticket.impl;

import android.content.Context;

import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 101, the app's own ticketing. The order itself goes to the app's server (the order
 * preview sends it and opens MovieConfirmOrderActivity), so each step here only lets the preview
 * go on: the login is the app's own account, the seats are passed on as they are. The steps are
 * channel 7's, except that the order is not placed on a channel page.
 */
public class TicketService extends TicketPayExtension {
	private static final int TYPE = 101;

	private String account;

	public TicketService(Context context) {
		super(context, TYPE);
	}

	@Override
	public void resetState() {
		account = TicketPrefs.getCurrentAccount(TYPE);
	}

	@Override
	public void convertUrl(String signature, String[] params, ResultCallback callback) {
		callback.onResult(1, null);
	}

	/** Logs out: the channel account is no longer the current one. */
	@Override
	public boolean shouldReport(ResultCallback callback) {
		TicketPrefs.clearCurrentAccount(TYPE, account);
		callback.onResult(1, null);
		return true;
	}
}

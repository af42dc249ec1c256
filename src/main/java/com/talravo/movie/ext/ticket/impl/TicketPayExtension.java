package com.talravo.movie.ext.ticket.impl;

import android.content.Context;
import android.webkit.WebView;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;

/**
 * Channel 7. Its orders are placed on the channel's own page: convertUrl reports 5, and the order
 * preview opens that page in NewLightAppPlayer, where the user orders and pays.
 */
public class TicketPayExtension extends PayExtension {
	private final int type;

	public TicketPayExtension(Context context) {
		this(context, 7);
	}

	/** For a channel that takes every step as this one does but its own. */
	protected TicketPayExtension(Context context, int type) {
		this.type = type;
	}

	@Override
	public void resetState() {
	}

	@Override
	public void setOrderInfo(OrderContext order) {
	}

	@Override
	public ApiConfig getConfig() {
		return ChannelCache.getChannel(type);
	}

	@Override
	public void bindWebView(WebView webView) {
	}

	@Override
	public void initOrder(ResultCallback callback) {
		callback.onResult(1, null);
	}

	@Override
	public void openPaymentPage(String account, ResultCallback callback) {
		callback.onResult(1, account);
	}

	@Override
	public void submitPayForm(String url, String account, ResultCallback callback) {
		callback.onResult(1, account);
	}

	@Override
	public String[] parseOrderUrl(String seats, String pattern) {
		return new String[]{seats};
	}

	@Override
	public void convertUrl(String signature, String[] params, ResultCallback callback) {
		callback.onResult(5, null);
	}

	@Override
	public String normalizeUrl(String url) {
		return url;
	}

	@Override
	public void getOrder(String url, ResultCallback callback) {
		callback.onResult(0, null);
	}

	@Override
	public void checkShowtime(ResultCallback callback) {
		callback.onResult(1, "场次一致");
	}

	@Override
	public void pay(String url, ResultCallback callback) {
		callback.onResult(0, null);
	}

	@Override
	public void confirmPayment(String id, ResultCallback callback) {
		callback.onResult(0, null);
	}

	@Override
	public void checkResult(String id, ResultCallback callback) {
		callback.onResult(0, null);
	}

	@Override
	public void cancelOrder(String signature, ResultCallback callback) {
		callback.onResult(1, null);
	}

	@Override
	public void queryOrder(String signature, String url, ResultCallback callback) {
		callback.onResult(1, url);
	}

	@Override
	public String getSignature(String account) {
		return TicketPrefs.getCookies(type, account);
	}

	@Override
	public int getErrorCode(String data) {
		return 0;
	}

	@Override
	public String getTradeNo() {
		return null;
	}
}

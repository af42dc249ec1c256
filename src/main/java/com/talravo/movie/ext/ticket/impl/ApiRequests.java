package com.talravo.movie.ext.ticket.impl;

import android.util.Log;
import android.webkit.WebView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.ext.channel.OrderContext;

/**
 * Which ticket channels the app can order through (those the channel config file has an entry
 * for), and the order flow's progress reports.
 */
public class ApiRequests {

	private static final String TAG = "ApiRequests";
	private static boolean initialized = false;
	private static WebView webView;

	/** Loads the channel configs that switch the channels on. */
	public static void loadSwitches() {
		ChannelCache.load(MyApplication.getContext());
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void initialize() {
		loadSwitches();
	}

	public static boolean isEnabled(int type) {
		return ChannelCache.getChannel(type) != null;
	}

	public static boolean isSupported(int type) {
		return isEnabled(type);
	}

	/** The WebView the order preview keeps for channel pages. */
	public static void setWebView(WebView view) {
		webView = view;
	}

	/** Records a step of a channel order (progress or failure) in the log. */
	public static void reportOrderError(OrderContext order, String message) {
		Log.i(TAG, "order " + (order == null || order.channel == null ? "" : order.channel.typeId + " ")
				+ (order == null ? "" : order.cinemaId + " " + order.playId) + ": " + message);
	}

	/** Records that a channel's price for a cinema differs from the one the app showed. */
	public static void requestTypeCinemas(int type, String cinemaId) {
		Log.i(TAG, "price changed: channel " + type + " cinema " + cinemaId);
	}
}

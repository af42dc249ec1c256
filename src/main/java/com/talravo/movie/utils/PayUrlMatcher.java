package com.talravo.movie.utils;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ApiConfig;
import com.talravo.movie.ext.ticket.impl.ChannelCache;

/**
 * Tells whether a page asks for a ticket channel's pay page, as the channel configs name it.
 */
public class PayUrlMatcher {

	private static final int[] CHANNEL_TYPES = {1, 2, 3, 4, 5, 7, 11};

	public static boolean matches(String url) {
		for (int type : CHANNEL_TYPES) {
			ApiConfig config = ChannelCache.getChannel(type);
			if (config != null && !TextUtils.isEmpty(config.payUrl) && url.startsWith(config.payUrl)) {
				return true;
			}
		}
		return false;
	}
}

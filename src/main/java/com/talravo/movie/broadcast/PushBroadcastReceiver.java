/*
 * Sets both push-related preference flags to true on every broadcast it receives, without looking
 * at the intent's action or extras.
 */
package com.talravo.movie.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talravo.movie.utils.PreferenceUtils;

public class PushBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceUtils.setBoolean("is_have_push_about", true);
		PreferenceUtils.setBoolean("is_have_push_about_news", true);
	}
}

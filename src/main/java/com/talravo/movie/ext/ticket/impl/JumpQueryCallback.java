/*
 * Continues the order flow after a jump query: a code-1 reply with a non-empty string goes to
 * submitWandaOrder with the stored key, array and callback. A failed or empty reply ends the flow
 * with code 0 and a fixed error text.
 */
package com.talravo.movie.ext.ticket.impl;

import android.text.TextUtils;

import com.talravo.movie.ext.channel.ResultCallback;

class JumpQueryCallback implements HttpClient2.HttpCallback {
	final MovieOrderProvider flow;
	final String paramKey;
	final String[] paramArray;
	final ResultCallback callback;

	JumpQueryCallback(MovieOrderProvider mp, String param, String[] paramInfo, ResultCallback result) {
		flow = mp;
		paramKey = param;
		paramArray = paramInfo;
		callback = result;
	}

	@Override
	public void onResult(int code, Object val) {
		String reptile = (String) val;
		if (code == 1 && !TextUtils.isEmpty(reptile)) {
			flow.submitWandaOrder(reptile, paramKey, paramArray, callback);
		} else {
			callback.onResult(0, "查询万达跳转失败");
		}
	}
}

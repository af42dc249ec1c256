/*
 * Reads the phone number from the register input and toasts when it is empty or
 * ReportActivity.processString returns false; otherwise sends request 108 with the user's uid and
 * the phone through dataHandler and starts the capture countdown.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ToastUtils;

import java.util.HashMap;

class PerformDetailSendCodeListener implements View.OnClickListener {
	final PerformDetailActivity activity;

	PerformDetailSendCodeListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phone = activity.registerPhoneInput.getText().toString();
		if (TextUtils.isEmpty(activity.phone)) {
			ToastUtils.showToast("手机号不能为空");
		} else if (!ReportActivity.processString(activity.phone)) {
			ToastUtils.showToast("输入的手机号不合法！");
		} else {

			HashMap<String, String> params = new HashMap<String, String>();
			// MyApplication.currentUser must be non-null here, or reading uid throws.
			params.put("uid", MyApplication.currentUser.uid);

			params.put("phone", activity.phone);
			RequestHelper.request(activity, 108, activity.dataHandler, params);
			activity.captureTimer.start();
		}
	}
}

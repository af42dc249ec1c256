/*
 * Reads the phone number and toasts when it is empty or ReportActivity.processString rejects it;
 * otherwise sends request 108 with the user's uid and the phone through the activity handler and
 * starts captureTimer.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ToastUtils;

import java.util.HashMap;

class PerformOrderPaySendCodeListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;

	PerformOrderPaySendCodeListener(PerformOrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneNumber = activity.phoneInput.getText().toString();
		activity.phoneNumber = activity.phoneNumber.replace("", "");
		if (TextUtils.isEmpty(activity.phoneNumber)) {
			ToastUtils.showToast("手机号不能为空");
		}else if (!ReportActivity.processString(activity.phoneNumber)) {
			ToastUtils.showToast("输入的手机号不合法！");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("uid", MyApplication.currentUser.uid);

			params.put("phone", activity.phoneNumber);
			RequestHelper.request(activity, 108, activity.handler, params);
			// The timer starts as soon as the request call returns, whatever the reply turns out
			// to be.
			activity.captureTimer.start();
		}
	}
}

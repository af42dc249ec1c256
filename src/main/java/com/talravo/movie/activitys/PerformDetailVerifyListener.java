/*
 * Checks the phone and code typed into the register dialog, toasting when either is empty or the
 * phone fails ReportActivity.processString. Otherwise shows a progress dialog and sends request
 * 109 with uid, phone and code through dataHandler; that handler's case 109 dismisses the dialog
 * and, on success, sends request 185.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ToastUtils;

import java.util.HashMap;

class PerformDetailVerifyListener implements View.OnClickListener {
	final PerformDetailActivity activity;

	PerformDetailVerifyListener(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both values are stored on the activity before the check, so they are kept even when it
		// fails.
		activity.phone = activity.registerPhoneInput.getText().toString();
		activity.registerCode = activity.captureInput.getText().toString();
		if (TextUtils.isEmpty(activity.phone) || TextUtils.isEmpty(activity.registerCode)) {
			ToastUtils.showToast("信息不完整！");
		} else if (!ReportActivity.processString(activity.phone)) {
			ToastUtils.showToast("输入的手机号不合法！");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", MyApplication.currentUser.uid);
			params.put("phone", activity.phone);
			params.put("code", activity.registerCode);
			activity.showProgressDialog("");

			RequestHelper.request(activity, 109, activity.dataHandler, params);
		}
	}
}

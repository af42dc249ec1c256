/*
 * Reads the phone and code into the activity and toasts when either is empty or the phone fails
 * ReportActivity.processString; otherwise shows a progress dialog and sends request 109 with uid,
 * phone and code through the activity handler.
 */
package com.talravo.movie.activitys;

import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ToastUtils;

import java.util.HashMap;

class PerformOrderPayVerifyListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;

	PerformOrderPayVerifyListener(PerformOrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneNumber = activity.phoneInput.getText().toString();
		activity.captureCode = activity.captureInput.getText().toString();
		activity.phoneNumber = activity.phoneNumber.replace("", "");
		// An empty phone and an empty code get the same incomplete-information toast.
		if (TextUtils.isEmpty(activity.phoneNumber) || TextUtils.isEmpty(activity.captureCode)) {
			ToastUtils.showToast("信息不完整！");
		}else if (!ReportActivity.processString(activity.phoneNumber)) {
			ToastUtils.showToast("输入的手机号不合法！");
		}else{
			HashMap<String, String> params = new HashMap<String, String>();
			// currentUser must be non-null here; its uid goes into every verification request.
			params.put("uid", MyApplication.currentUser.uid);
			params.put("phone", activity.phoneNumber);
			params.put("code", activity.captureCode);
			activity.showProgressDialog("");
			RequestHelper.request(activity, 109, activity.handler, params);
		}
	}
}

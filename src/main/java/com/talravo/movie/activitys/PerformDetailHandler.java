/*
 * Handles request results for the performance detail screen and updates the activity's views and
 * fields. A detail result (what 179) stores and binds the model and, when categoryId is non-empty,
 * chains request 184, whose PerformDetailTotal fills a new list adapter. Result 185 parses a JSON
 * status and reports the item position back through setResult. Result 109 dismisses the register
 * dialog and, when the user info error is "0", sends request 185; error messages hide the progress
 * dialog and toast.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.PerformListAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.PerformDetailModel;
import com.talravo.movie.models.PerformDetailTotal;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class PerformDetailHandler extends Handler {
	final PerformDetailActivity activity;

	PerformDetailHandler(PerformDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 179: {
			activity.dismissProgressDialog();
			// A successful load hides any error view left visible by an earlier failure.
			if (activity.errorContainer.getVisibility() == View.VISIBLE) {
				activity.errorContainer.setVisibility(View.GONE);
			}
			activity.detailModel = (PerformDetailModel) msg.obj;
			if (activity.detailModel != null) {
				activity.bindDetail(activity.detailModel);
				if (!TextUtils.isEmpty(activity.categoryId)) {
					RequestHelper.request(MyApplication.getContext(), 184, activity.dataHandler, activity.buildRequestParams(2));
				}
			} else {
				ToastUtils.showToast("");
			}
		}
			break;
		case 184: {
			PerformDetailTotal total = (PerformDetailTotal) msg.obj;
			ArrayList<Object> items = new ArrayList<Object>();
			// total and its performDetailDatas must be non-null, since addAll throws on a null
			// collection.
			items.addAll(total.performDetailDatas);

			// A new adapter is built for every result instead of updating the old one, so the list
			// shows only the latest items.
			PerformListAdapter adapter = new PerformListAdapter(activity,activity.categoryId);
			adapter.setItems(items);
			activity.listView.setAdapter(adapter);
		}
			break;
		case 185: {
			activity.dismissProgressDialog();
			String content = (String) msg.obj;
			JSONObject responseObject = null;
			try {
				responseObject = new JSONObject(content);
				String status = responseObject.optString("status");
				if ("0".equals(status)) {
					ToastUtils.showToast("有票后，我们将在第一时间通知您");
					// Only an item whose status is "2" changes: it gets the registered icon,
					// becomes status "5" and is returned as RESULT_OK.
					if ("2".equals(activity.status)) {
						activity.bottomRightButton.setImageResource(R.mipmap.perform_detail_deng_ji_icon);
						activity.status = "5";
						// The intent that started this activity carries the position back, so the
						// result names the row it applies to.
						Intent intent = activity.getIntent();
						intent.putExtra("position", activity.position);
						activity.setResult(Activity.RESULT_OK,intent);
					}
				} else {
					Intent intent = activity.getIntent();
					intent.putExtra("position", activity.position);
					ToastUtils.showToast("");
					activity.setResult(Activity.RESULT_CANCELED,intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

			break;
		case 109:
			if (activity.registerDialog != null) {
				activity.registerDialog.dismiss();
			}
			// onUserInfoLoaded runs before the error check, for success and failure alike, and
			// userInfo.error must be non-null.
			MyApplication.onUserInfoLoaded(msg);
			UserInfo userInfo = (UserInfo) msg.obj;
			if (userInfo.error.equals("0")) {
				RequestHelper.request(MyApplication.getContext(), 185, activity.dataHandler, activity.buildRequestParams(3));
			}else{
				ToastUtils.showToast("");
				activity.dismissProgressDialog();
			}
			break;
		case RequestHelper.ERROR_TEXT_WHAT:
			activity.dismissProgressDialog();
			// When arg1 is 109 the error view stays hidden; a failure of any other request also
			// shows errorContainer.
			if (msg.arg1 == 109) {
				ToastUtils.showToast("");
			} else {
				ToastUtils.showToast("");
				activity.errorContainer.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;

		}
	}
}

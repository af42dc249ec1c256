/*
 * Base fragment that switches between a loading view, a data view and a no-network view after
 * bindViews supplies them, and shows a lazily built loading dialog. Its handler passes messages to
 * handleMessage, where an error message hides the loading view and shows either the data or the
 * no-network view, depending on connectivity. Tapping the retry view shows the loading view again.
 * onDestroy clears and drops the handler, so no message is delivered afterwards.
 */
package com.talravo.movie.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.NetworkUtils;

public abstract class BaseFragment extends Fragment {

	protected Dialog loadingDialog = null;
	protected TextView loadingMsgView;

	protected View loadingView;
	protected View dataView;
	public View noNetworkView;
	protected View retryView;

	private ListView listView;
	private RelativeLayout headerLayout;

	public Handler handler = new BaseFragmentHandler(this);

	private Toast toast = null;

	/**
	 * Acts only on ERROR_TEXT_WHAT, and only changes the views after bindViews has supplied the
	 * loading and data views; the dialog is dismissed in either case.
	 */
	public void handleMessage(Message msg) {

		if (msg.what == RequestHelper.ERROR_TEXT_WHAT) {
			dismissLoadingDialog();
			if (loadingView != null && dataView != null) {
				loadingView.setVisibility(View.GONE);

				if(!NetworkUtils.isNetworkAvailable(getActivity())){
					dataView.setVisibility(View.GONE);
					noNetworkView.setVisibility(View.VISIBLE);
				}else{
					dataView.setVisibility(View.VISIBLE);
					noNetworkView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Built on first use and reused afterwards. It is not shown while the host activity is
	 * finishing. Any exception, including one from a detached fragment where getActivity is null,
	 * is swallowed.
	 */
	public void showLoadingDialog(String msg) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
				loadingDialog.setContentView(R.layout.dialog);
				loadingDialog.setCancelable(true);
				loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				loadingMsgView = (TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg);
			}
			loadingMsgView.setText(msg);
			if (!getActivity().isFinishing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
		}

	}

	public void dismissLoadingDialog() {
		try {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the application context rather than the host activity for the shared toast.
	 */
	public void showShortToast(String msg){
		showToast(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
	}

	protected abstract String getRequestUrl();

	protected abstract boolean shouldLoadOnResume();

	@Override
	public void onResume() {
		super.onResume();
		if (shouldLoadOnResume()) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (shouldLoadOnResume()) {
		}
	}

	/**
	 * All three views must be bound; if any is null, nothing changes.
	 */
	protected void showLoadingView() {
		if (loadingView != null && dataView != null&&noNetworkView!=null) {
			dataView.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * retryView must not be null, because a click listener is attached to it straight away.
	 */
	protected void bindViews(View loadingView, View dataView, View noNetworkView1, View retryView) {
		this.loadingView = loadingView;
		this.dataView = dataView;
		this.noNetworkView = noNetworkView1;
		this.retryView = retryView;

		this.retryView.setOnClickListener(new BaseFragmentClickListener(this));
	}

	/**
	 * Like the activity's version, only the first call's context is used; later calls just change
	 * the text and duration of the same toast.
	 */
	public void showToast(Context context, String text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pending messages are removed and the field is set to null, so code that uses handler
		// after destroy has to check for null.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

}

/*
 * Click handler that dismisses the dialog given at construction, but only when that dialog is
 * non-null and currently showing.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.view.View;

class PerformOrderPayDialogDismissListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;
	final Dialog dialog;

	PerformOrderPayDialogDismissListener(PerformOrderPayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

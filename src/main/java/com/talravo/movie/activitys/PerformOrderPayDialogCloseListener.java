/*
 * Click handler bound to a dialog given at construction, which it dismisses on click without
 * checking whether it is showing; a null dialog is ignored.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.view.View;

class PerformOrderPayDialogCloseListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;
	final Dialog dialog;

	PerformOrderPayDialogCloseListener(PerformOrderPayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

/*
 * A Runnable that opens UpdateDialog for an item whose download is already running, marked by the
 * extra isrunning set to true. It starts the activity through the application context, and
 * starting an activity outside an activity context needs FLAG_ACTIVITY_NEW_TASK.
 */
package com.talravo.movie.update;

import android.content.Intent;

import com.talravo.movie.MyApplication;
import com.talravo.movie.models.UpdateItem;
import com.talravo.movie.other.UpdateDialog;

class ShowRunningUpdateDialogTask implements Runnable {
	final UpdateController controller;
	final UpdateItem item;

	ShowRunningUpdateDialogTask(UpdateController controller, UpdateItem item) {
		this.controller = controller;
		this.item = item;
	}

	@Override
	public void run() {
		Intent intent = new Intent(MyApplication.getContext(), UpdateDialog.class);
		intent.putExtra("updateitem", item);
		intent.putExtra("isrunning", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getContext().startActivity(intent);
	}

}

package com.talravo.movie.update;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the answer of the update check (code 1) for UpdateManager; a failed check ends it as "no new version".
 */
class UpdateResultHandler extends Handler {
	final UpdateManager manager;

	UpdateResultHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			manager.handleUpdateList(msg.obj);
		} else {
			manager.broadcastComplete();
		}
	}
}

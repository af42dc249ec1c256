/*
 * A Handler that, for any message it receives, unregisters the controller's status callback from
 * the update service and clears it, so the next check registers a new one. Errors are only logged.
 */
package com.talravo.movie.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final UpdateController controller;

	UpdateHandler(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			controller.updateService.unregisterCallback(controller.statusCallback);
			controller.statusCallback = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

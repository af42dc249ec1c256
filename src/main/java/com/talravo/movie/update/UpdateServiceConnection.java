/*
 * Keeps UpdateController.updateService in step with the bound update service. On connect it starts
 * the check that bindUpdateService could not start while unbound.
 */
package com.talravo.movie.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class UpdateServiceConnection implements ServiceConnection {
	final UpdateController controller;

	UpdateServiceConnection(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		controller.updateService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		controller.updateService = IUpdateService.IUpdateServiceStub.asInterface(service);
		controller.startUpdateCheck();
	}

}

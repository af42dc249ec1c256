/*
 * Keeps UpdateController.downloadService in step with the bound download service: it is set on
 * connect and cleared on disconnect.
 */
package com.talravo.movie.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talravo.movie.service.DownloadService;

class DownloadServiceConnection implements ServiceConnection {
	final UpdateController controller;

	DownloadServiceConnection(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		controller.downloadService = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		controller.downloadService = DownloadService.DownloadServiceStub.asInterface(service);
		// Checking the download state right after connecting continues the chain that
		// UpdateController.start begins.
		controller.checkDownloadState();
	}

}

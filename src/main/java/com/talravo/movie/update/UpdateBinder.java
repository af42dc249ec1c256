/*
 * The service-side implementation of the update interface, which forwards each call to an
 * UpdateManager. A check request starts the server request, and callbacks are added to or removed
 * from the manager's RemoteCallbackList.
 */
package com.talravo.movie.update;

import android.os.RemoteException;

class UpdateBinder extends IUpdateService.IUpdateServiceStub {
	final UpdateManager manager;

	UpdateBinder(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void checkUpdate() throws RemoteException {
		manager.requestUpdateInfo();
	}

	@Override
	public void unregisterCallback(IUpdateStatus callback) throws RemoteException {
		manager.callbacks.unregister(callback);
	}

	@Override
	public void registerCallback(IUpdateStatus callback) throws RemoteException {
		manager.callbacks.register(callback);
	}

}

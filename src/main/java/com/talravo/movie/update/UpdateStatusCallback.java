/*
 * The client-side receiver of update status from the service. Each terminal callback reports a
 * result to the controller's listener and clears checkInProgress, so a new check may start. It
 * then sends message 1 to the controller's handler one second later, which unregisters this
 * callback. onProgress does nothing.
 */
package com.talravo.movie.update;

import android.os.RemoteException;

import com.talravo.movie.models.UpdateItem;

/**
 * 升级报告，无论是成功、失败、没有新版本、有新版本，都会回调到该接口的指定方法
 */
class UpdateStatusCallback extends IUpdateStatus.IUpdateStatusStub {
	final UpdateController controller;

	UpdateStatusCallback(UpdateController controller) {
		this.controller = controller;
	}

	@Override
	public void onProgress(int percent) throws RemoteException {

	}

	@Override
	public void onError(int message) throws RemoteException {
		if (controller.listener != null) {
			controller.listener.onResult(0); //更新中出错
		}
		controller.checkInProgress = false;
		controller.handler.sendEmptyMessageDelayed(1, 1000); // 延迟注销升级回调
	}

	@Override
	public void onComplete() throws RemoteException {
		if (controller.listener != null) {
			controller.listener.onResult(0); //无新版本
		}
		controller.checkInProgress = false;
		controller.handler.sendEmptyMessageDelayed(1, 1000); // 延迟注销升级回调
	}

	@Override
	public void onNewVersion(UpdateItem item) throws RemoteException {
		if (controller.listener != null) {
			controller.listener.onResult(1); //发现新版本
		}
		// notifyNewVersion posts the dialog to the controller's handler instead of starting it on
		// this thread.
		controller.notifyNewVersion(item);

		controller.checkInProgress = false;
		controller.handler.sendEmptyMessageDelayed(1, 1000); // 延迟注销升级回调
	}

}

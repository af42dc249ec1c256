/*
 * Runs a client-side update check as a fixed chain. start binds the download service.
 * checkDownloadState then either shows the running download, or binds the update service when the
 * check is forced or the cached check has expired. startUpdateCheck registers a status callback
 * and asks for a check. Results come back through UpdateStatusCallback, which clears
 * checkInProgress and schedules UpdateHandler to unregister the callback. stop unbinds both
 * connections.
 */
package com.talravo.movie.update;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.talravo.movie.models.UpdateItem;
import com.talravo.movie.service.DownloadService;
import com.talravo.movie.service.MainService;
import com.talravo.movie.utils.CacheManager;

/**
 * 移动升级器， 此类使用方法： 1、new UpdateController(context);<br/>
 * 2、启动升级检测：调用 start方法，参数为true则强制检测升级，false则仅在上次检测已过期时检测升级。<br/>
 * 3、结束时调用stop方法
 */
public class UpdateController {
	Context context;
	IUpdateService updateService = null;// 连接MainService的Update服务
	DownloadService downloadService = null;// 连接MainService的Download服务
	IUpdateStatus.IUpdateStatusStub statusCallback;// 升级状态回复接口
	boolean checkInProgress = false;// 是否升级检测正在进行中
	private boolean forceCheck;
	UpdateListener listener = null;

	public UpdateController(Context context) {
		this.context = context;
	}

	// 此处连接到UpdateService，为获取服务器最新版本升级信息的接口
	private ServiceConnection updateConnection = new UpdateServiceConnection(this);

	private void bindUpdateService() {
		// The listener's onFinished is called here, before binding or checking, each time a check
		// is about to start.
		if (listener != null) {
			listener.onFinished();
		}

		// When updateService is already connected the check runs at once. Otherwise
		// startUpdateCheck runs later, from the connection's onServiceConnected.
		if (updateService == null) {
			Intent intent = new Intent(context, MainService.class);
			intent.setAction("_main_service_update_");
			context.bindService(intent, updateConnection, Context.BIND_AUTO_CREATE);
		} else {
			startUpdateCheck();
		}
	}

	final void startUpdateCheck() {
		// checkInProgress blocks a second check. Only the status callback methods reset it.
		if (checkInProgress) {
			return;
		}

		checkInProgress = true;
		try {
			// The callback is registered once and then reused. UpdateHandler sets statusCallback
			// back to null after unregistering it, so the next check registers a fresh one.
			if (statusCallback == null) {
				statusCallback = new UpdateStatusCallback(this);
				updateService.registerCallback(statusCallback);
			}

			updateService.checkUpdate(); // 此调用将会向服务器请求升级信息
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	// 此处连接到DownloadService，为判断是否有下载任务正在进行中
	private ServiceConnection downloadConnection = new DownloadServiceConnection(this);

	private void bindDownloadService() {
		if (downloadService == null) {
			Intent intent = new Intent(context, MainService.class);
			intent.setAction("_main_service_download_");
			context.bindService(intent, downloadConnection, Context.BIND_AUTO_CREATE);
		} else {
			checkDownloadState();
		}
	}

	final void checkDownloadState() {
		try {
			// A running download takes priority: its item is shown in the running dialog and no
			// update check starts.
			if (downloadService.isDownloading()) {
				UpdateItem item = downloadService.getDownloadItem();
				handler.post(new ShowRunningUpdateDialogTask(this, item));
			} else if (forceCheck) {
				bindUpdateService();
			} else if (CacheManager.isUpdateExpired()) {
				// 上次检测已过期则重新检测
				CacheManager.markUpdateFetched();
				// The fetch is marked before binding, whatever the check's later outcome.
				bindUpdateService();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void start(boolean force, UpdateListener listener) {
		this.listener = listener;
		forceCheck = force;
		bindDownloadService();
	}

	Handler handler = new UpdateHandler(this);

	/**
	 * The status callback calls this, and it may run on a binder thread. Posting to handler moves
	 * the dialog start onto the thread that created the controller.
	 */
	final void notifyNewVersion(UpdateItem item) {
		handler.post(new ShowUpdateDialogTask(this, item));
	}

	public void stop() {
		try {
			context.unbindService(updateConnection);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// 分开解绑，未绑定的连接不影响另一个连接的解绑
		try {
			context.unbindService(downloadConnection);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	
	/**
	 * onFinished fires when a check is about to begin. onResult receives 1 for a new version and 0
	 * for no update or an error, as UpdateStatusCallback sends.
	 */
	public static interface UpdateListener {
		void onFinished();
		void onResult(int result);
	}
}

package com.talravo.movie.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.talravo.movie.models.UpdateItem;
import com.talravo.movie.update.UpdateManager;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's background service. Bound without an action (MyApplication) it hands out a
 * MainServiceApi binder, with "_main_service_update_" the update check binder (UpdateManager), with
 * "_main_service_download_" the package download binder.
 */
public class MainService extends Service {

	private final MainServiceApi.ServiceStub mainBinder = new MainBinder();
	private static final DownloadService.DownloadServiceStub downloadBinder = new DownloadBinder();

	@Override
	public IBinder onBind(Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return mainBinder;
		}
		if (action.equals("_main_service_update_")) {
			return UpdateManager.getInstance(getApplicationContext()).getBinder();
		}
		if (action.equals("_main_service_download_")) {
			return downloadBinder;
		}
		return null;
	}

	private static class MainBinder extends MainServiceApi.ServiceStub {
	}

	/**
	 * Downloads one package at a time to /sdcard/yunApp/yunApp_<fileName>.apk, where UpdateCallback
	 * and UpdateDialog look for it.
	 */
	private static class DownloadBinder extends DownloadService.DownloadServiceStub {
		final RemoteCallbackList<IDownloadCallback> callbacks = new RemoteCallbackList<IDownloadCallback>();
		UpdateItem item;
		volatile boolean downloading;

		static File apkFile(UpdateItem item) {
			String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunApp/";
			return new File(dirPath + String.format("yunApp_%s.apk", item.fileName));
		}

		@Override
		public boolean isDownloading() {
			return downloading;
		}

		@Override
		public boolean isDownloaded(UpdateItem item) {
			File file = apkFile(item);
			return file.exists() && item.md5 != null && item.md5.equalsIgnoreCase(FileUtils.getFileMd5(file.getAbsolutePath()));
		}

		@Override
		public UpdateItem getDownloadItem() {
			return item;
		}

		@Override
		public synchronized void download(final UpdateItem target) {
			if (downloading) {
				return;
			}
			downloading = true;
			item = target;
			ThreadPoolManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					boolean success = false;
					try {
						File file = apkFile(target);
						file.getParentFile().mkdirs();
						FileOutputStream fos = new FileOutputStream(file);
						try {
							success = HttpDownloader.download(HttpDownloader.createHttpClient(null), target.url, fos, 0L,
									new HttpDownloader.ProgressListener() {
										@Override
										public void onProgress(long done, long total) {
											int percent = total > 0 ? (int) (done * 100 / total) : 0;
											target.percent = percent;
											report(percent);
										}
									}) > 0;
						} finally {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					downloading = false;
					report(success ? 100 : -1);
				}
			});
		}

		// percent 0..99: progress; 100: finished; -1: error
		synchronized void report(int percent) {
			int n = callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					IDownloadCallback callback = callbacks.getBroadcastItem(i);
					if (percent < 0) {
						callback.onError(0);
					} else if (percent < 100 || downloading) {
						callback.onProgress(percent);
					} else {
						callback.onComplete();
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			callbacks.finishBroadcast();
		}

		@Override
		public void moveToBackground(IDownloadCallback callback) {
			callbacks.unregister(callback);
		}

		@Override
		public void registerCallback(IDownloadCallback callback) {
			callbacks.register(callback);
		}

		@Override
		public void unregisterCallback(IDownloadCallback callback) {
			callbacks.unregister(callback);
		}
	}
}

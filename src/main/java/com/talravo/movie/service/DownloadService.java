package com.talravo.movie.service;

import com.talravo.movie.models.UpdateItem;

/**
 * The binder MainService hands out for the action "_main_service_download_": downloads a new
 * package and reports its progress to the registered IDownloadCallbacks (AIDL-style, in-process).
 */
public interface DownloadService extends android.os.IInterface {
	abstract class DownloadServiceStub extends android.os.Binder implements com.talravo.movie.service.DownloadService {

		private static final java.lang.String DESCRIPTOR = "com.talravo.movie.service.DownloadService";

		public DownloadServiceStub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static com.talravo.movie.service.DownloadService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			return (com.talravo.movie.service.DownloadService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}

	public boolean isDownloading() throws android.os.RemoteException;

	public boolean isDownloaded(UpdateItem item) throws android.os.RemoteException;

	public UpdateItem getDownloadItem() throws android.os.RemoteException;

	public void download(UpdateItem item) throws android.os.RemoteException;

	public void moveToBackground(IDownloadCallback callback) throws android.os.RemoteException;

	public void registerCallback(IDownloadCallback callback) throws android.os.RemoteException;

	public void unregisterCallback(IDownloadCallback callback) throws android.os.RemoteException;
}

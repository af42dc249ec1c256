package com.talravo.movie.service;

/**
 * Progress of the package download that a DownloadService binder runs (AIDL-style; the app binds it
 * in its own process only).
 */
public interface IDownloadCallback extends android.os.IInterface {
	abstract class DownloadCallbackStub extends android.os.Binder implements com.talravo.movie.service.IDownloadCallback {

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}

	public void onProgress(int progress) throws android.os.RemoteException;

	public void onError(int error) throws android.os.RemoteException;

	public void onComplete() throws android.os.RemoteException;
}

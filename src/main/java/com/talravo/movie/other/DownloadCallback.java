/*
 * Forwards download events from the bound service to UpdateDialog by posting runnables on its
 * handler, so views change on the handler's thread rather than the binder thread; completion sets
 * state 2 first, so RefreshRunnable shows the done buttons.
 */
package com.talravo.movie.other;

import android.os.RemoteException;

import com.talravo.movie.service.IDownloadCallback;

/* package */
class DownloadCallback extends IDownloadCallback.DownloadCallbackStub {
    final UpdateDialog dialog;

    DownloadCallback(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }

    @Override
    public void onComplete() throws RemoteException {
        dialog.state = 2;
        dialog.handler.post(new RefreshRunnable(this));
    }

    @Override
    public void onProgress(int percent) throws RemoteException {
        dialog.handler.post(new ProgressRunnable(this, percent));
    }
}

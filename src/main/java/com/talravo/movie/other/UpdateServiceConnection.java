/*
 * Connects UpdateDialog to the download service: on connect it stores the service interface,
 * registers the dialog's callback, and switches the dialog to state 2, the done state, when
 * nothing is downloading and the update item is already downloaded. Remote errors are logged and
 * leave the state unchanged.
 */
package com.talravo.movie.other;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.talravo.movie.service.DownloadService;

/* package */
class UpdateServiceConnection implements ServiceConnection {
    final UpdateDialog dialog;

    UpdateServiceConnection(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        dialog.downloadService = DownloadService.DownloadServiceStub.asInterface(service);
        try {
            dialog.downloadService.registerCallback(dialog.callback);
            if (!dialog.downloadService.isDownloading() && dialog.downloadService.isDownloaded(dialog.updateItem)) {
                dialog.state = 2;
                dialog.updateButtons();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Links UpdateNotifyCenter to the bound download service and starts the progress display once the
 * binder arrives.
 */
package com.talravo.movie.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.talravo.movie.service.DownloadService;

class UpdateNotifyConnection implements ServiceConnection {
    final UpdateNotifyCenter center;

    UpdateNotifyConnection(UpdateNotifyCenter center) {
        this.center = center;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        center.service = DownloadService.DownloadServiceStub.asInterface(service);
        try {
            // The notification is created and shown before the callback is registered, so the
            // handler has a notification to update from the first progress message.
            center.notification = center.createProgressNotification();
            center.showProgressNotification(center.notification);
            center.service.registerCallback(center.callback);
            center.updateItem = center.service.getDownloadItem();
        } catch (RemoteException e) {
            e.printStackTrace();

        }
    }
}

/*
 * Stores the download service proxy in UpdateServiceHelper on connect and clears it on disconnect.
 * After a disconnect, the next isDownloading call binds again.
 */
package com.talravo.movie.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talravo.movie.service.DownloadService;

/**
 * ServiceConnection
 *
 */
final class UpdateServiceHelperConnection implements ServiceConnection {
    @Override
    public void onServiceDisconnected(ComponentName name) {
        UpdateServiceHelper.downloadService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        UpdateServiceHelper.downloadService = DownloadService.DownloadServiceStub.asInterface(service);
    }
}

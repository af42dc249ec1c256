/*
 * Keeps a static binding to the download service so isDownloading can ask whether a download is
 * running.
 */
package com.talravo.movie.update;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.talravo.movie.MyApplication;
import com.talravo.movie.service.DownloadService;
import com.talravo.movie.service.MainService;

/**
 * 用于获取Service中一些信息
 */
public class UpdateServiceHelper {
    /**
     * Set and cleared by UpdateServiceHelperConnection, and null until the first binding connects.
     */
    static DownloadService downloadService;
    // 服务连接对象
    private static ServiceConnection serviceConnection = new UpdateServiceHelperConnection();

    /**
     * Binds the same service with the same action as UpdateNotifyCenter's binding.
     */
    public static void bindService2() {
        Intent intent = new Intent(MyApplication.getContext(), MainService.class);
        intent.setAction("_main_service_download_");
        MyApplication.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 是否正在下载
     *
     * @return
     */
    public static boolean isDownloading() {
        // The first call only starts binding, so it returns false. Later calls, once the
        // connection has arrived, ask the service.
        if (downloadService == null) {
            bindService2();
        }
        // binding completes asynchronously, so the service may still be missing
        if (downloadService == null) {
            return false;
        }
        // A RemoteException is reported as not downloading.
        try {
            return downloadService.isDownloading();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}

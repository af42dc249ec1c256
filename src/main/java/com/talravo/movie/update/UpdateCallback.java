/*
 * Receives download events for UpdateNotifyCenter. Progress values are posted to its main-looper
 * handler, and completion replaces the progress notification with an install prompt.
 */
package com.talravo.movie.update;

import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import com.talravo.movie.service.IDownloadCallback.DownloadCallbackStub;

class UpdateCallback extends DownloadCallbackStub {
    final UpdateNotifyCenter center;

    UpdateCallback(UpdateNotifyCenter center) {
        this.center = center;
    }

    @Override
    public void onProgress(int progress) throws RemoteException {
        Log.i("UpdateNotifyCenter", "onProgress:" + progress);

        center.handler.sendEmptyMessage(progress);
    }

    @Override
    public void onComplete() throws RemoteException {
        Log.i("UpdateNotifyCenter", "onSuccess");
        if (center.updateItem != null) {
            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunApp/";
            // With a fileName of "2", the path becomes the external storage directory plus
            // "/yunApp/yunApp_2.apk".
            String savePath = dirPath + String.format("yunApp_%s.apk", center.updateItem.fileName);
            // The tip receiver is registered before the install tip is shown, so a tap on the tip
            // has a listener. unregister then removes the progress receiver, the binding and the
            // progress notification.
            center.registerTipReceiver();
            center.showNotifyTip(UpdateNotifyCenter.TYPE_INSTALL, null, savePath);
            center.unregister();
        }
    }

    @Override
    public void onError(int error) throws RemoteException {
    }
}

/*
 * Shows download feedback for StagePhotoDetailActivity2 on the main thread, using the same codes
 * ImageDownloadThread2 posts. Code 101 names the download folder, and code 998 shows a separate
 * toast.
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

import com.talravo.movie.utils.ToastUtils;

class StagePhotoHandler
        extends Handler {

    final StagePhotoDetailActivity2 activity;

    StagePhotoHandler(
            final StagePhotoDetailActivity2 activity_) {
        activity = activity_;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {
            ToastUtils.showToast("图片已经下载到" + StagePhotoDetailActivity2.DOWNLOAD_DIR);
        }
        if (msg.what == 998) {
            ToastUtils.showToast("");
        }
    }
}

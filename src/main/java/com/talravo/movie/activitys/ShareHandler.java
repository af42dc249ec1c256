/*
 * Handler for MovieShareActivity. On message 0 it moves the photo pager to the zero-based index in
 * arg1 and updates the counter. Example: arg1 2 with 5 photos shows "3/5".
 */
package com.talravo.movie.activitys;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {
    final MovieShareActivity activity;

    ShareHandler(final MovieShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            int photoNumber = msg.arg1;
            activity.stageIndicator.setText((photoNumber + 1) + "/" + activity.photoCount);
            activity.movieImagePager.setCurrentItem(photoNumber);
        }
    }
}

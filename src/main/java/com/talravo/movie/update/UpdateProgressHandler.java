/*
 * Turns progress messages, whose what field holds the percent, into progress-bar and percent-text
 * updates on the shown notification.
 */
package com.talravo.movie.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talravo.movie.R;

class UpdateProgressHandler extends Handler {
    final UpdateNotifyCenter center;

    UpdateProgressHandler(UpdateNotifyCenter center, Looper looper) {
        super(looper);
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        // Values below center.progress are dropped, and the threshold climbs 5 per shown update up
        // to 100. After showing 0, 5 and 10 the threshold is 15, so 12 is skipped.
        if (center.notification != null && msg.what >= center.progress) {
            center.notification.contentView.setProgressBar(R.id.notify_update_progress, 100, msg.what, false);
            center.notification.contentView.setTextViewText(R.id.notify_update_percent, msg.what + "%");
            center.showProgressNotification(center.notification);
            center.progress += 5;
            if (center.progress >= 100) {
                center.progress = 100;
            }
        }
    }
}

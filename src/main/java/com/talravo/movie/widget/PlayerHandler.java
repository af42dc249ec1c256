/*
 * Drives timed player work for VideoPlayerView through messages 1000, 1001 and 1002, the values of
 * that view's msgProgress, msgFastSeek and msgPauseSeek constants.
 */
package com.talravo.movie.widget;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final VideoPlayerView owner;

    PlayerHandler(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                if (owner.videoView.isPlaying()) {
                    int currentSeekBarProgress = owner.videoView.getCurrentPosition();
                    owner.seekBar.setProgress(currentSeekBarProgress);
                }
                // Reposted even when paused, so the one-second progress loop keeps running until
                // its messages are removed.
                owner.handler.sendEmptyMessageDelayed(1000, 1000);
                break;
            case 1001:
                if (!owner.videoView.isPlaying()) {
                    owner.videoView.start();
                    // Plays for half a second; message 1002 then pauses again.
                    owner.handler.sendEmptyMessageDelayed(1002, 500);
                }
                break;
            case 1002:
                if (owner.videoView.isPlaying()) {
                    owner.videoView.pause();
                }
                break;
        }
    }
}

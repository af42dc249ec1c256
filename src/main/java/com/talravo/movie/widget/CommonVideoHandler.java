/*
 * Drives a video widget through three message codes on one handler: a progress poll that copies
 * the playback position into the seek bar, and a short start-then-pause step. The handler posts
 * its follow-up messages through the view's handler field.
 */
package com.talravo.movie.widget;

import android.os.Handler;
import android.os.Message;

class CommonVideoHandler extends Handler {
    final CommonVideoView view;

    CommonVideoHandler(CommonVideoView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // update the progress bar
            case 1000: {
                if (view.videoView.isPlaying()) {
                    view.seekBar.setProgress(view.videoView.getCurrentPosition());
                }
                // This case reschedules itself whether or not the video is playing, so the poll
                // keeps running while paused and only skips the seek bar update.
                view.handler.sendEmptyMessageDelayed(1000, 1000L); // 1s后继续执行
                break;
            }
            // play briefly, then pause
            case 1001: {
                if (!view.videoView.isPlaying()) {
                    view.videoView.start();
                    // The follow-up 1002 message is posted only when this case actually started
                    // playback, and it pauses 500 ms later if the video is still playing.
                    view.handler.sendEmptyMessageDelayed(1002, 500L);
                }
                break;
            }
            case 1002: {
                if (view.videoView.isPlaying()) {
                    view.videoView.pause();
                }
            }
        }
    }

}

/*
 * Hides the film image once the player reports that the first video frame is rendering, so the
 * poster gives way to the video; every info event is reported as handled.
 */
package com.talravo.movie.widget;

import android.media.MediaPlayer;
import android.view.View;

class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPlayerView owner;

    PlayerInfoListener(VideoPlayerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (owner.filmImageView != null) {
                owner.filmImageView.setVisibility(View.INVISIBLE);
            }
        }
        return true;
    }
}

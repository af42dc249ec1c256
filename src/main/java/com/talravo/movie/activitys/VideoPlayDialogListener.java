/*
 * Handles a two-button dialog on the video player. Cancel closes the dialog and the screen.
 * Confirm sets the movie title and starts the video URL at currentIndex.
 */
package com.talravo.movie.activitys;

import android.app.AlertDialog;

import com.talravo.movie.utils.DialogManager;

class VideoPlayDialogListener implements DialogManager.TwoButtonListener {

    final VideoPlayActivity activity;

    VideoPlayDialogListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick(AlertDialog dialog) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onSureClick(AlertDialog dialog) {
        // If there is no model, the URL list is empty, or currentIndex is past its end, the dialog
        // stays open and confirm does nothing.
        if (activity.model != null && activity.model.videoUrl.size() > 0
                && activity.currentIndex < activity.model.videoUrl.size()) {
            String playUrl = activity.model.videoUrl.get(activity.currentIndex);
            activity.videoView.setMovieTitle(activity.model.movieName);
            activity.videoView.setVideoPath(playUrl);
            dialog.dismiss();
        }
    }

}

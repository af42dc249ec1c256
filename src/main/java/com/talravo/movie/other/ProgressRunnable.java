/*
 * Runs on UpdateDialog's handler to show a download percentage as text, for example 42 as "42%",
 * and as the progress bar value.
 */
package com.talravo.movie.other;

/* package */
class ProgressRunnable implements Runnable {
    final DownloadCallback callback;
    final int percent;

    ProgressRunnable(DownloadCallback callback, int percent) {
        this.callback = callback;
        this.percent = percent;
    }

    @Override
    public void run() {
        callback.dialog.percentView.setText(percent + "%");
        callback.dialog.progressBar.setProgress(percent);
    }
}

/*
 * Posted to UpdateDialog's handler when a download completes, to redraw the buttons for the
 * dialog's current state.
 */
package com.talravo.movie.other;

/* package */
class RefreshRunnable implements Runnable {
    final DownloadCallback callback;

    RefreshRunnable(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.updateButtons();
    }
}

/*
 * Runs one refresh step for the cinema details screen's film selection. While pendingFlag is set,
 * it reposts the activity's updateThread after 10 ms; otherwise it applies a changed
 * selectedFilmIndex once.
 */
package com.talravo.movie.activitys;

class CinemaDetailsRefreshThread extends Thread {
    final CinemaDetailsActivity activity;

    CinemaDetailsRefreshThread(CinemaDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (!this.activity.pendingFlag) {
                // Comparing against pendingIndex makes later runs with the same selection do
                // nothing, because the index is stored before the cancel and post calls.
                if (this.activity.pendingIndex != this.activity.selectedFilmIndex) {
                    this.activity.pendingIndex = this.activity.selectedFilmIndex;
                    this.activity.cancelSelectedIndex();
                    this.activity.postSelectedIndex(this.activity.selectedFilmIndex);
                }
            } else {
                this.activity.handler.postDelayed(this.activity.updateThread, 10L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

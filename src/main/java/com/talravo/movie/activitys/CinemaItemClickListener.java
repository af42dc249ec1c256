/*
 * Reacts to a cover being picked in a CoverFlow. It stores the cover's position on
 * CinemaDetailsActivity and runs that activity's update routine when its thread is idle.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.talravo.movie.widget.movieposter.CoverFlow;

class CinemaItemClickListener
        implements CoverFlow.CoverSelectListener {

    final CinemaDetailsActivity activity;

    CinemaItemClickListener(
            final CinemaDetailsActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onCoverSelected(
            final CoverFlow<?> coverFlow,
            final View view,
            final int position,
            final long id) {
        activity.selectedFilmIndex = position;

        // Only the NEW, WAITING and TERMINATED states let the update run; RUNNABLE, BLOCKED and
        // TIMED_WAITING skip it. Because run() is called directly, the body executes on the
        // calling thread instead of starting the thread.
        final Thread.State state = activity.updateThread.getState();
        if (state == Thread.State.NEW || state == Thread.State.WAITING || state == Thread.State.TERMINATED) {
            activity.updateThread.run();
        }
    }

    @Override
    public void onNothingSelected(final CoverFlow<?> coverFlow) {
    }
}

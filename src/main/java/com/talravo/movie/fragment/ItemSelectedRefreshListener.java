/*
 * When the movie list selection changes, records the new index and runs repeatRunnable's body so
 * the selection is dispatched.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedRefreshListener implements AdapterView.OnItemSelectedListener{

    final MainFragment fragment;

    ItemSelectedRefreshListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        fragment.currentMovieIndex = position;
        Thread.State threadState = fragment.repeatRunnable.getState();
        if(threadState == Thread.State.NEW || threadState == Thread.State.WAITING || threadState == Thread.State.TERMINATED){
            // run() executes synchronously on the calling thread and starts no thread; in the
            // RUNNABLE, BLOCKED or TIMED_WAITING states nothing runs.
            fragment.repeatRunnable.run();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}

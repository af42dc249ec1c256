/*
 * Tracks whether a finger is down on a view by setting MainFragment.isTouching on ACTION_DOWN and
 * clearing it on ACTION_UP or ACTION_CANCEL.
 */
package com.talravo.movie.fragment;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
    final MainFragment fragment;

    FragmentTouchListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.isTouching = false;
                break;
        }

        // Returning false leaves the event unconsumed, so the view still scrolls and clicks
        // normally.
        return false;
    }
}

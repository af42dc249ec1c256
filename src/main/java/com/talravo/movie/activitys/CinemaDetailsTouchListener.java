/*
 * Tracks whether a finger is on the view: the activity's pendingFlag is set on press and cleared
 * on release or cancel.
 */
package com.talravo.movie.activitys;

import android.view.MotionEvent;
import android.view.View;

class CinemaDetailsTouchListener implements View.OnTouchListener {
	final CinemaDetailsActivity activity;

	CinemaDetailsTouchListener(CinemaDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.pendingFlag = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.pendingFlag = false;
			break;
		}
		// Returning false leaves the touch unconsumed, so the view's own handling still runs.
		return false;
	}
}

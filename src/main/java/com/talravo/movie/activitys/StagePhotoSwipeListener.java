/*
 * Copies the swipe-back helper's enabled state into the activity's selectionMode flag whenever
 * that state changes.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.widget.swipeback.SwipeBackHelper;

class StagePhotoSwipeListener
        implements SwipeBackHelper {

    final StagePhotoDetailActivity2 activity;

    StagePhotoSwipeListener(
            final StagePhotoDetailActivity2 activity_) {
        activity = activity_;
    }

    @Override
    public void onStateChanged(final boolean enable) {
        activity.selectionMode = enable;
    }
}

/*
 * Animation listener that, once the animation ends, opens MovieActivity and finishes the current
 * activity. Start and repeat events are ignored.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.view.animation.Animation;

class MainAnimationEndListener implements Animation.AnimationListener {

    final MainActivity activity;

    MainAnimationEndListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent = new Intent(activity, MovieActivity.class);
        activity.startActivity(intent);
        // Finishing after starting the next screen removes this activity, so back navigation does
        // not return to it.
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

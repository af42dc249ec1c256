/*
 * Handler that runs the movie detail screen's entry sequence through two message codes. Message
 * 999 starts the enter animation on linearLayout, assigns exitTransition from a chain started on
 * the launching intent with subImage, copies subImage's picture into blurImage and calls
 * sendDelayedRefresh. Message 998 runs a circular reveal of allRl from blurImage's centre, which
 * CircularRevealCallback completes. Any other code is ignored.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talravo.movie.R;

class MovieDetailHandler extends Handler {
    final MovieDetailActivity activity;

    MovieDetailHandler(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 999:
                Animation enterAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_movie_detail_enter_rl);
                // EnterAnimationListener shows the content and re-enables finishing when this
                // animation ends.
                enterAnim.setAnimationListener(new EnterAnimationListener(this));
                activity.exitTransition = com.e.a.a_2.a(activity.getIntent())
                        .a(700).a(activity.subImage).a((Bundle) null);
                activity.linearLayout.setAnimation(enterAnim);
                // blurImage takes subImage's drawable, so both views show the same picture before
                // the reveal.
                activity.blurImage.setImageDrawable(activity.subImage.getDrawable());
                activity.subImage.setVisibility(View.VISIBLE);
                activity.sendDelayedRefresh();
                break;
            case 998:
                // The end radius is the longer side of allRl. Example: 1080x1920 gives 1920, and
                // the centre comes from blurImage's width and height halved.
                int endRadius = Math.max(activity.allRl.getWidth(), activity.allRl.getHeight());
                io.codetail.a.b mCircularReveal = io.codetail.a.g.a(activity.allRl, activity.blurImage.getWidth() / 2, activity.blurImage.getHeight() / 2
                        , 0, endRadius);
                mCircularReveal.a(new AccelerateInterpolator());
                mCircularReveal.a(600);
                mCircularReveal.a(new CircularRevealCallback(this));
                // allRl is made visible before c() is called on the reveal object.
                activity.allRl.setVisibility(View.VISIBLE);
                mCircularReveal.c();
                break;
            default:
                break;
        }
    }
}

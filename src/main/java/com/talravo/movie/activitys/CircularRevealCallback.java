/*
 * Callback given to the circular reveal that MovieDetailHandler builds. Only b() has a body. It
 * hides subImage, re-enables finishing, attaches blurImage as the list's parallax view, and shows
 * the like button only for movies opened from "coming".
 */
package com.talravo.movie.activitys;

import android.view.View;

class CircularRevealCallback implements io.codetail.a.b.a_2 {
    final MovieDetailHandler handler;

    CircularRevealCallback(final MovieDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        // canFinish and the finish toggle are set here only when subImage exists.
        if (handler.activity.subImage != null) {
            handler.activity.subImage.setVisibility(View.INVISIBLE);
            handler.activity.canFinish = true;
            handler.activity.setFinishEnabled(true);
        }
        handler.activity.parallaxListView.setZoomRatio(1.5);
        handler.activity.parallaxListView.setParallaxImageView(handler.activity.blurImage);
        // 即将上映的电影才显示收藏
        if (handler.activity.from.equals("coming")) {
            handler.activity.likeImage.setVisibility(View.VISIBLE);
        } else {
            handler.activity.likeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }
}

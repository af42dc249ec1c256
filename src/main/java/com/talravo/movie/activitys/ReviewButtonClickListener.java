/*
 * On click, opens MovieDetailActivity's write-comment dialog and then logs the review-click event
 * to MobclickAgent.
 */
package com.talravo.movie.activitys;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ReviewButtonClickListener implements View.OnClickListener {
    final MovieDetailActivity activity;

    ReviewButtonClickListener(final MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWriteCommentDialog();
        MobclickAgent.onEvent(activity, "Moviedetail_page_reviewclick");
    }
}

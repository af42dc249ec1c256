/*
 * Share callback for MovieShareActivity that finishes the activity as soon as sharing starts. The
 * success and error callbacks do nothing.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.utils.ShareHelper;

class ShareFinishListener implements ShareHelper.ShareCallback {
    final MovieShareActivity activity;

    ShareFinishListener(final MovieShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareStart() {
        activity.finish();
    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void onShareError() {

    }
}

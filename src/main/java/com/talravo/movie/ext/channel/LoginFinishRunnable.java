package com.talravo.movie.ext.channel;

import android.app.Activity;

class LoginFinishRunnable implements Runnable {
    final ThirdLoginActivity activity;
    final boolean ok;

    LoginFinishRunnable(ThirdLoginActivity activity, boolean ok) {
        this.activity=activity;
        this.ok=ok;
    }

    @Override
    public void run() {
        if (ok) {
            activity.setResult(Activity.RESULT_FIRST_USER);
        }
        activity.finish();
    }
}

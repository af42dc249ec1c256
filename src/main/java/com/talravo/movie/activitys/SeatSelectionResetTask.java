/*
 * Runnable that does nothing unless built with success true. In that case it shows a toast and
 * dismisses thirdLoginDialog if present. It then stops the captcha countdown, sets loginWaiting
 * true and checkLogin false, reports the fast bind, and opens the order preview with an empty
 * argument.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.utils.ToastUtils;

class SeatSelectionResetTask implements Runnable {
        final ThirdMovieSelectSeatActivity activity;
        final boolean success;

        SeatSelectionResetTask(ThirdMovieSelectSeatActivity activity, boolean success) {
            super();
            this.activity = activity;
            this.success = success;
        }

        @Override
        public void run() {
            if (success) {
                ToastUtils.showToast("");
                if (this.activity.thirdLoginDialog != null) {
                    this.activity.thirdLoginDialog.dismiss();
                }

                this.activity.cancelCaptchaCountdown();
                this.activity.loginWaiting = true;
                this.activity.checkLogin = false;
                this.activity.reportFastBind(true);
                this.activity.openOrderPreview("");
            }

        }
    }

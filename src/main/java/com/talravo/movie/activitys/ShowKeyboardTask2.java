/*
 * Timer task that toggles the soft keyboard using thirdPhoneEdit's context, then cancels its own
 * Timer so it fires only once.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask {
        final ThirdMovieSelectSeatActivity activity;
        final Timer timer;

        ShowKeyboardTask2(ThirdMovieSelectSeatActivity activity, Timer timer) {
            super();
            this.activity = activity;
            this.timer = timer;
        }

        @Override
        public void run() {
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity.thirdPhoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows a hidden keyboard and hides a visible one, so the result
            // depends on the keyboard's state when the task fires.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            timer.cancel();
        }
    }

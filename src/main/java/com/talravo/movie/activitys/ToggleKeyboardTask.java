/*
 * Timer task that toggles the soft keyboard through the InputMethodManager from phoneEditText's
 * context, then cancels the Timer it was given.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

class ToggleKeyboardTask extends TimerTask {

    final ThirdMovieSelectSeatActivity activity;
    final Timer timer;

    ToggleKeyboardTask(ThirdMovieSelectSeatActivity activity, Timer timer) {
        super();
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void run() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.phoneEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle, not a show call: a keyboard that is already open is hidden.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Cancelling the timer stops any later runs and ends the timer's thread.
        this.timer.cancel();
    }
}

package com.talravo.movie.activitys;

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
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.phoneEditText.getContext().getSystemService("input_method");
        inputMethodManager.toggleSoftInput(0, 2);
        this.timer.cancel();
    }
}

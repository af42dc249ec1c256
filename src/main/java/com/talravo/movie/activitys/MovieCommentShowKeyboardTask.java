/*
 * Timer task that toggles the soft keyboard through the input method service of descriptionTv's
 * context. When scheduled on a Timer, run executes on the timer's thread, not the main thread.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class MovieCommentShowKeyboardTask extends TimerTask {

    final MovieCommentDetailActivity activity;

    MovieCommentShowKeyboardTask(MovieCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) activity.descriptionTv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
        // running the task twice cancels itself out.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

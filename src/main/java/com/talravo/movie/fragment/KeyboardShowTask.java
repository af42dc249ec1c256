/*
 * Timer task that toggles the soft keyboard, using the danmaku edit text's context to reach the
 * input method service.
 */
package com.talravo.movie.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class KeyboardShowTask extends TimerTask{

    final MainFragment fragment;

    KeyboardShowTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) fragment.danmakuEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Toggling shows the keyboard when it is hidden and hides it when it is shown.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

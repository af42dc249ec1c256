/*
 * A TimerTask that toggles the soft keyboard for the adapter's danmaku text field. With
 * HIDE_NOT_ALWAYS, the keyboard is shown if hidden and hidden if shown. The input service is
 * looked up through the field's own context.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask{
    final ComingFilmAdapter fragment;

    ShowKeyboardTask2(ComingFilmAdapter fragment) {
        this.fragment = fragment;
    }

    public void run() {
        InputMethodManager imm = (InputMethodManager) fragment.danmakuEditText.getContext()  .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm .toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
    }
}

/*
 * TimerTask that toggles the soft keyboard through the input method service of commentEditText's
 * context; it shows the keyboard when hidden. It runs on the Timer's thread.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final FilmListAdapter	owner;

	ShowKeyboardTask(FilmListAdapter filmListAdapter) {
		super();
		owner = filmListAdapter;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) owner.commentEditText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}

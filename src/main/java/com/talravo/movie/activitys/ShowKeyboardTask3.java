package com.talravo.movie.activitys;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the reply box. It runs on the timer's thread.
 */
class ShowKeyboardTask3 extends TimerTask
{

	ShowKeyboardTask3(CommentReplyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		InputMethodManager inputMethodManager = (InputMethodManager)activity.replyEditText.getContext().getSystemService("input_method");
		// Toggle shows the keyboard if hidden. hideFlags 2 is HIDE_NOT_ALWAYS.
		inputMethodManager.toggleSoftInput(0, 2);
	}

	final CommentReplyActivity activity;
}

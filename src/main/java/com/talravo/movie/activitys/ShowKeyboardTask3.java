/*
 * A timer task that raises the soft keyboard for the reply text field. It runs on the timer's
 * thread and gets the input method service through the field's context.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask3 extends TimerTask
{

	ShowKeyboardTask3(CommentReplyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		InputMethodManager inputMethodManager = (InputMethodManager)activity.replyEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggle shows the keyboard if hidden.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	final CommentReplyActivity activity;
}

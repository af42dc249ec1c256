/*
 * Runs a search when the keyboard's search action fires. It hides the keyboard, rejects an empty
 * query with a toast, and otherwise passes the text to SearchActivity.processString.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 键盘搜索动作监听器
 */
class SearchEditorActionListener
        implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(
            final SearchActivity activity_) {
        activity = activity_;
    }

    @Override
    public boolean onEditorAction(
            final TextView textView,
            final int actionId,
            final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow takes the focused view's window token, so some view must
            // hold focus when this runs.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
            final String text = activity.searchEdit.getText().toString();
            // TextUtils.isEmpty rejects only a zero-length query; a query of spaces is passed on.
            if (TextUtils.isEmpty(text)) {
                activity.showShortToast("输入不能为空");
            } else {
                activity.processString(text);
            }
            // Returning true consumes the search action. Returning false for every other action
            // lets the default handling run.
            return true;
        }
        return false;
    }
}

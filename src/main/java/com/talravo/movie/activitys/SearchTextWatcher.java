/*
 * Keeps the clear button of SearchActivity's search box in step with its text. The button is shown
 * after any change and hidden once the box is empty.
 */
package com.talravo.movie.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本监听器
 */
class SearchTextWatcher
        implements TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(
            final SearchActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onTextChanged(
            final CharSequence s,
            final int start,
            final int before,
            final int count) {
        // On every change a new SearchClearListener replaces the previous one. It holds this
        // watcher so it can reach the activity.
        activity.clearButton.setVisibility(View.VISIBLE);
        activity.clearButton.setOnClickListener(new SearchClearListener(this));
    }

    @Override
    public void beforeTextChanged(
            final CharSequence s,
            final int start,
            final int count,
            final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // afterTextChanged runs after onTextChanged, so an emptied box ends with the button gone
        // even though it was just made visible.
        if (activity.searchEdit.length() == 0) {
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}

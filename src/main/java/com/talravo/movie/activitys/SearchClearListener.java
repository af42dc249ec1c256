/*
 * Clears the search box and returns SearchActivity to its history view, then brings back the
 * keyboard and cursor for new input.
 */
package com.talravo.movie.activitys;

import android.view.View;

/**
 * 搜索清空监听器
 */
class SearchClearListener
        implements View.OnClickListener {

    final SearchTextWatcher watcher;

    SearchClearListener(
            final SearchTextWatcher watcher_) {
        watcher = watcher_;
    }

    @Override
    public void onClick(final View v) {
        // Emptying the text also fires SearchTextWatcher, whose afterTextChanged hides the clear
        // button again.
        watcher.activity.searchEdit.setText("");
        // resultFragment may be null; reset runs only when it is present.
        if (null != watcher.activity.resultFragment) {
            watcher.activity.resultFragment.reset();
        }

        // Switches only when history is hidden, refreshing it first so it shows current entries.
        if (watcher.activity.historyFragment.isHidden()) {
            watcher.activity.historyFragment.refreshHistory();
            watcher.activity.switchFragment(watcher.activity.historyFragment);
        }
        SearchActivity.ShowKeyboard(watcher.activity.searchEdit);
        watcher.activity.searchEdit.setCursorVisible(true);
    }
}

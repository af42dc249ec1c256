/*
 * Links load-more events from LoadMoreScrollListener to FilmFragment: tryLoadData returns the
 * fragment's loading flag, and onPageSelected marks a load as running, shows the footer spinner
 * and requests the chosen page.
 */
package com.talravo.movie.fragment;

import android.util.Log;
import android.view.View;

/**
 * 翻页监听器。
 */
class FilmPagingListener implements com.talravo.movie.widget.DayMenuCallback {
    final FilmFragment owner;

    FilmPagingListener(FilmFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean tryLoadData() {
        return owner.loading;
    }

    @Override
    public void onScrolled(float move) {
    }

    @Override
    public void onDaySelected(int date) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.loading = true;
        owner.footText.setText("");
        owner.footView.setVisibility(View.VISIBLE);
        owner.footProgress.setVisibility(View.VISIBLE);
        // Position 1 keeps page as it is (1 after the first reply); other positions set page so
        // that reply passes the page check in handleMessage.
        if (position != 1) {
            owner.page = position;
        }
        Log.i("", "" + position + "" + owner.page + "");
        owner.loadPage(position);
    }
}

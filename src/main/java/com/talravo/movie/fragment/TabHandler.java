/*
 * Opens a filter popup when MainFragment posts a tab message: 998 selects the area tab and opens
 * popup mode 1, 1000 selects the order tab and opens mode 3, and other messages are ignored.
 */
package com.talravo.movie.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TabHandler extends Handler {

    final MainFragment fragment;

    TabHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 998:
                // The filter bar is made visible before the popup is shown.
                fragment.choosePartContainer.setVisibility(View.VISIBLE);
                fragment.cinemaAreaContainer.setSelected(true);
                fragment.cinemaOrderContainer.setSelected(false);
                fragment.showCityAreaPopup(1);
                break;
            case 1000:
                fragment.choosePartContainer.setVisibility(View.VISIBLE);
                fragment.cinemaAreaContainer.setSelected(false);
                fragment.cinemaOrderContainer.setSelected(true);
                fragment.showCityAreaPopup(3);
                break;
        }
    }
}

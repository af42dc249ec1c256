/*
 * Opens the filter popups of CinemaTicketFragment from posted messages. Codes 998, 999 and 1000
 * each highlight one header label with its arrow, show the mask image, and call showPopup with 1,
 * 2 or 3. CinemasDismissListener undoes this highlighting when the popup closes.
 */
package com.talravo.movie.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TabSelectHandler extends Handler {
    private final CinemaTicketFragment fragment;

    TabSelectHandler(CinemaTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        // Any other code is ignored, so nothing is highlighted and no popup opens.
        switch (what){
            case 998:
                fragment.predictImage.setVisibility(View.VISIBLE);
                fragment.areaTopTxt.setSelected(true);
                fragment.areaTopArrow.setSelected(true);
                // The first showPopup argument selects the popup for the highlighted header (1
                // area, 2 date, 3 order). The second argument is 1 in all three cases.
                fragment.showPopup(1,1);
                break;
            case 999:
                fragment.predictImage.setVisibility(View.VISIBLE);
                fragment.timeTopTxt.setSelected(true);
                fragment.dateTopArrow.setSelected(true);
                fragment.showPopup(2,1);
                break;
            case 1000:
                fragment.predictImage.setVisibility(View.VISIBLE);
                fragment.orderTopTxt.setSelected(true);
                fragment.distanceTopArrow.setSelected(true);
                fragment.showPopup(3,1);
                break;
        }
    }
}

/*
 * Resets the filter header when the cinema filter popup closes. The mask image is hidden and the
 * area, date and order labels and arrows are unselected. This reverses the highlighting that
 * TabSelectHandler applies when it opens the popup.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.PopupWindow;

class CinemasDismissListener implements PopupWindow.OnDismissListener {
    private final CinemaTicketFragment fragment;

    CinemasDismissListener(CinemaTicketFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDismiss() {
        //取消选中
        if(!fragment.popupWindow.isShowing()){
            fragment.predictImage.setVisibility(View.GONE);
            fragment.areaTopTxt.setSelected(false);
            fragment.timeTopTxt.setSelected(false);
            fragment.orderTopTxt.setSelected(false);
            fragment.areaTopArrow.setSelected(false);
            fragment.dateTopArrow.setSelected(false);
            fragment.distanceTopArrow.setSelected(false);
        }
    }
}

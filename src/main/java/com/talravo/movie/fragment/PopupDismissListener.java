/*
 * When a popup closes and cityPopup is no longer showing, hides the dim background and clears both
 * tab selections that TabHandler set when opening it.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener{

    final MainFragment fragment;

    PopupDismissListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        if (!fragment.cityPopup.isShowing()) {
            fragment.popupBgLayout.setVisibility(View.GONE);
            fragment.cinemaAreaContainer.setSelected(false);
            fragment.cinemaOrderContainer.setSelected(false);
        }
    }
}

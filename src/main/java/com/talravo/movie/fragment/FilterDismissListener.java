/*
 * Resets the cinema list's filter header when its popup is dismissed. The arrow icon is hidden and
 * the order and area containers are unselected, unless the popup is already showing again.
 */
package com.talravo.movie.fragment;

import android.view.View;
import android.widget.PopupWindow;

class FilterDismissListener implements PopupWindow.OnDismissListener {
    private final CinemaListFragment fragment;

    FilterDismissListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDismiss() {
        // This fragment's popupWindow must be non-null for the callback to run without failing.
        if(!fragment.popupWindow.isShowing()){
            fragment.areaArrowIcon.setVisibility(View.GONE);
            fragment.orderContainer.setSelected(false);
            fragment.areaContainer.setSelected(false);
        }
    }
}

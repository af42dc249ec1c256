/*
 * Passes a click on the menu item with index 2 to the layout's listener, but only while the status
 * is 7.
 */
package com.talravo.movie.widget;

import android.view.View;

/**
 * Clicks are dropped while the status is not 7 or when no suspend listener is set.
 */
class SuspendOptionTwoClickListener implements View.OnClickListener {
    final SuspendButtonLayout layout;

    SuspendOptionTwoClickListener(SuspendButtonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.suspendListener != null && layout.suspendStatus == 7) {
            layout.suspendListener.onItemClick(2);
        }
    }
}

/*
 * Passes a click on the menu item with index 0 to the layout's listener, but only while the status
 * is 7.
 */
package com.talravo.movie.widget;

import android.view.View;

/**
 * The same status gate applies here: clicks outside status 7, or with no listener set, do nothing.
 */
class SuspendOptionZeroClickListener implements View.OnClickListener {
    final SuspendButtonLayout layout;

    SuspendOptionZeroClickListener(SuspendButtonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.suspendListener != null && layout.suspendStatus == 7) {
            layout.suspendListener.onItemClick(0);
        }
    }
}

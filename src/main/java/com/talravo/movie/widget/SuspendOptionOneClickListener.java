/*
 * Passes a click on the menu item with index 1 to the layout's listener, but only while the status
 * is 7.
 */
package com.talravo.movie.widget;

import android.view.View;

/**
 * Clicks made before the reveal animation has set status 7, or with no listener set, are ignored.
 */
class SuspendOptionOneClickListener implements View.OnClickListener {
    final SuspendButtonLayout layout;

    SuspendOptionOneClickListener(SuspendButtonLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.suspendListener != null && layout.suspendStatus == 7) {
            layout.suspendListener.onItemClick(1);
        }
    }
}

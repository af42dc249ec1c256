/*
 * When the share popup is dismissed, hides the background view with GONE, but only if the popup is
 * no longer showing, so a popup shown again keeps its background.
 */
package com.talravo.movie.other;

import android.view.View;
import android.widget.PopupWindow;

/* package */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final NewLightAppPlayer player;

    PopupDismissListener(NewLightAppPlayer player) {
        this.player = player;
    }

    @Override
    public void onDismiss() {
        if (!player.sharePopup.isShowing()) {
            player.shareBgView.setVisibility(View.GONE);
        }
    }
}

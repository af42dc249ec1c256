/*
 * Click handler that empties player.phoneDialogInput when it exists and hides
 * clearAllPhoneDialogButton with INVISIBLE, the same steps ClearAndHideButtonListener takes for
 * phoneInput.
 */
package com.talravo.movie.other;

import android.view.View;

/* package */
class ClearAndHideRegionListener implements View.OnClickListener {
    final NewLightAppPlayer player;

    ClearAndHideRegionListener(NewLightAppPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.phoneDialogInput != null) {
            player.phoneDialogInput.setText("");
        }
        player.clearAllPhoneDialogButton.setVisibility(View.INVISIBLE);
    }
}

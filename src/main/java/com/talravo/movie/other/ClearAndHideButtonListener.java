/*
 * Click handler that empties player.phoneInput when it exists and then hides clearAllPhoneButton
 * with INVISIBLE, so the button keeps its space in the layout.
 */
package com.talravo.movie.other;

import android.view.View;

/* package */
class ClearAndHideButtonListener implements View.OnClickListener {
    final NewLightAppPlayer player;

    ClearAndHideButtonListener(NewLightAppPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.phoneInput != null) {
            player.phoneInput.setText("");
        }
        player.clearAllPhoneButton.setVisibility(View.INVISIBLE);
    }
}

/*
 * Click handler that empties player.captchaInput when it exists and then hides the layout given at
 * construction with GONE, which, unlike INVISIBLE, also frees its space in the parent.
 */
package com.talravo.movie.other;

import android.view.View;
import android.widget.RelativeLayout;

/* package */
class ClearAndHideLayoutListener implements View.OnClickListener {
    final NewLightAppPlayer player;
    final RelativeLayout layout;

    ClearAndHideLayoutListener(NewLightAppPlayer player, RelativeLayout layout) {
        this.player = player;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (player.captchaInput != null) {
            player.captchaInput.setText("");
        }
        layout.setVisibility(View.GONE);
    }
}

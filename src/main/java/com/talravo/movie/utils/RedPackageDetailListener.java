/*
 * Forwards a click on the red-package detail button to the caller's onDetailClick; with a null
 * listener the click does nothing.
 */
package com.talravo.movie.utils;

import android.view.View;

class RedPackageDetailListener implements View.OnClickListener {
    final DialogManager owner;
    final DialogManager.RedPackageListener listener;

    RedPackageDetailListener(DialogManager owner, DialogManager.RedPackageListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onDetailClick();
        }
    }
}

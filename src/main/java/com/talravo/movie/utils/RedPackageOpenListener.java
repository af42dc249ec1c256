/*
 * Forwards a click on the red-package open icon to onOpenClick, passing the manager's openButton
 * as read at click time; a null listener ignores the click.
 */
package com.talravo.movie.utils;

import android.view.View;

class RedPackageOpenListener implements View.OnClickListener {
    final DialogManager owner;
    final DialogManager.RedPackageListener listener;

    RedPackageOpenListener(DialogManager owner, DialogManager.RedPackageListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOpenClick(owner.openButton);
        }
    }
}

/*
 * On click, dismisses the manager's current red-package dialog, read at click time, but only if it
 * exists and is showing.
 */
package com.talravo.movie.utils;

import android.view.View;

class RedPackageCloseListener implements View.OnClickListener {
    final DialogManager owner;

    RedPackageCloseListener(DialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.redPackageDialog && owner.redPackageDialog.isShowing()) {
            owner.redPackageDialog.dismiss();
        }
    }

}

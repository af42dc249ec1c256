/*
 * Records noWarningDanmaku as true in preferences whenever the dialog it listens to is dismissed,
 * whichever button or action closed it.
 */
package com.talravo.movie.fragment;

import android.content.DialogInterface;

import com.talravo.movie.utils.PreferenceUtils;

class NoWarningDismissListener implements DialogInterface.OnDismissListener {
    final MainFragment fragment;

    NoWarningDismissListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PreferenceUtils.setBoolean("noWarningDanmaku", true);
    }
}

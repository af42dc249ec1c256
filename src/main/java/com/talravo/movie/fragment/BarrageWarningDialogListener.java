/*
 * Handles the two buttons of the danmaku warning dialog shown by MainFragment. Cancel stops the
 * danmaku view, dismisses the dialog, stores "1" under DanmakuToggle2 and switches the floating
 * close-danmaku icon to its off image; confirm only dismisses.
 */
package com.talravo.movie.fragment;

import android.app.AlertDialog;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.utils.DialogManager;
import com.talravo.movie.utils.PreferenceUtils;

class BarrageWarningDialogListener implements DialogManager.TwoButtonListener {
    final MainFragment fragment;

    BarrageWarningDialogListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelClick(AlertDialog alertDialog) {
        if (fragment.danmakuView != null) {
            fragment.danmakuView.stop();
        }
        alertDialog.dismiss();

        // With "1" stored, the status 0 and 1 handlers in SuspendButtonListener no longer start or
        // stop danmaku, since they act only on "0" or the unset "-1".
        PreferenceUtils.setString("DanmakuToggle2", "1");
        if (fragment.suspendButtonLayout != null) {
            ImageView imageView = fragment.suspendButtonLayout.getCloseDanmakuView();
            if (imageView != null) {
                imageView.setImageResource(R.mipmap.floating_close_danmaku_icon);
            }
        }
    }

    @Override
    public void onSureClick(AlertDialog alertDialog) {
        alertDialog.dismiss();
    }
}

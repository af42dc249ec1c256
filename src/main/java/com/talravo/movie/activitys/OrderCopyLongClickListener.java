/*
 * Long-press handler that copies the order's ticket code text to the clipboard and shows a toast,
 * but only on API level 11 or above. On lower levels it does nothing.
 */
package com.talravo.movie.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.talravo.movie.utils.ToastUtils;

class OrderCopyLongClickListener implements View.OnLongClickListener {
    final NewOrderActivity activity;

    OrderCopyLongClickListener(final NewOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(activity.ticketCodeView.getText().toString());
            ToastUtils.showToast("");
        }
        // Returning false reports the long click as not consumed, whether or not the copy ran.
        return false;
    }
}

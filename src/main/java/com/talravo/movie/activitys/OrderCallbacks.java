/*
 * Share callbacks for the order screen that show a toast when sharing starts, succeeds or fails,
 * and change no state.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ToastUtils;

class OrderCallbacks implements ShareHelper.ShareCallback {

    final OrderActivity activity;

    OrderCallbacks(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareStart() {
        ToastUtils.showToast("");
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.showToast("");
    }

    @Override
    public void onShareError() {
        ToastUtils.showToast("");
    }
}

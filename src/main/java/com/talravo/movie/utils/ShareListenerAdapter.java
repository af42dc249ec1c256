/*
 * Relays share outcomes to ShareHelper. Cancel and error both call the owner's
 * callback.onShareError, and a result calls onShareSuccess; each shows a toast first and calls the
 * callback only when it is set.
 */
package com.talravo.movie.utils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListenerAdapter implements UMShareListener {
    final ShareHelper owner;

    ShareListenerAdapter(ShareHelper shareHelper) {
        owner = shareHelper;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.showToast("");
        // The callback is read when the event arrives, so one set after sharing began still
        // receives the outcome.
        if (owner.callback != null) {
            owner.callback.onShareError();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        ToastUtils.showToast("");
        if (owner.callback != null) {
            owner.callback.onShareError();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showToast("");
        if (owner.callback != null) {
            owner.callback.onShareSuccess();
        }
    }
}

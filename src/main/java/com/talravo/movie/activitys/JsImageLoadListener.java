/*
 * HTTP callback that puts a downloaded bitmap into the seat-selection activity's captchaImage view
 * when a request made through HttpClient2 finishes.
 */
package com.talravo.movie.activitys;

import android.graphics.Bitmap;

import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.utils.ToastUtils;

class JsImageLoadListener implements HttpClient2.HttpCallback {
    final ThirdMovieSelectSeatActivity.ThirdJsHelper helper;

    JsImageLoadListener(ThirdMovieSelectSeatActivity.ThirdJsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(int code, Object result) {
        // Code 1 means success and result is then cast to Bitmap; if captchaImage is still null at
        // that point, the image is dropped without any message.
        if (code == 1) {
            Bitmap bitmap = (Bitmap) result;
            if (helper.activity.captchaImage != null) {
                helper.activity.captchaImage.setImageBitmap(bitmap);
            }
        } else {
            ToastUtils.showToast("");
        }
    }
}

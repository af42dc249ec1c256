/*
 * Receives an image from an HttpClient2 request for ThirdMovieSelectSeatActivity and shows it in
 * the captcha view. Any status other than 1 shows a toast instead.
 */
package com.talravo.movie.activitys;

import android.graphics.Bitmap;

import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.utils.ToastUtils;

class SeatBitmapCallback
        implements HttpClient2.HttpCallback {

    final ThirdMovieSelectSeatActivity activity;

    SeatBitmapCallback(
            final ThirdMovieSelectSeatActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onResult(final int statu, final Object result) {
        if (statu == 1) {
            // Status 1 means the result is a Bitmap; the cast throws for any other type.
            final Bitmap tempBitmap = (Bitmap) result;
            // captchaImage may be null, in which case the bitmap is dropped.
            if (null != activity.captchaImage) {
                activity.captchaImage.setImageBitmap(tempBitmap);
            }
        } else {
            ToastUtils.showToast("");
        }
    }
}

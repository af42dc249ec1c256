/*
 * Receives the result of the captcha image request started by LoadSeatDataThread and puts the
 * bitmap into the activity's captchaImage view, or shows a toast when the request failed.
 */
package com.talravo.movie.activitys;

import android.graphics.Bitmap;

import com.talravo.movie.ext.ticket.impl.HttpClient2;
import com.talravo.movie.utils.ToastUtils;

class BitmapLoadCallback implements HttpClient2.HttpCallback {
        final LoadSeatDataThread owner;

        BitmapLoadCallback(LoadSeatDataThread owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(int success, Object data) {
            // Only a result code of 1 means data holds a Bitmap; any other code goes to the toast
            // branch.
            if (success == 1) {
                Bitmap bitmap = (Bitmap) data;
                if (owner.activity.captchaImage != null) {
                    owner.activity.captchaImage.setImageBitmap(bitmap);
                }
            } else {
                ToastUtils.showToast("");
            }
        }
    }

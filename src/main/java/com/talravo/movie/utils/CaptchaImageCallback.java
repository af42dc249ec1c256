/*
 * Finishes the captcha load started by JsonCaptchaCallback, reading every widget, the timer and
 * the error handler from that parent. On code 1 with a non-null layout it shows the bitmap, stops
 * the timer, restores the resend button and notifies ViewHelper.callback when one is set. Other
 * codes go to the parent's errorHandler.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

class CaptchaImageCallback implements HttpClient2.HttpCallback{
	final JsonCaptchaCallback parent;
	
	CaptchaImageCallback(JsonCaptchaCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void onResult(int code, Object data) {
		if(code == 1){
			Bitmap bitmap = (Bitmap) data;
			if(parent.layout != null){
				ToastUtils.showToast("请输入图形验证码");
				// 文字为重新发送验证码，并恢复可点击
				parent.layout.setVisibility(View.VISIBLE);
				parent.imageView.setImageBitmap(bitmap);
				parent.timer.cancel();
				parent.button.setClickable(true);
				parent.button.setText("重发验证码");
				if(ViewHelper.callback != null){
					ViewHelper.callback.onAccept();
				}
			}
		} else { // 失败
			parent.errorHandler.onReject();
		}
	}

}

/*
 * Handles the captcha image download for a known captcha URL. On code 1 it stores that URL in
 * ViewHelper.captchaUrl. If the layout exists, it then shows the bitmap, cancels the timer,
 * restores the resend button and calls ViewHelper.callback.onAccept when one is set. Other codes
 * go to the errorHandler passed to the constructor.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.ext.ticket.impl.HttpClient2;

final class CaptchaUrlCallback implements HttpClient2.HttpCallback{
	final String url;
	final RelativeLayout layout;
	final ImageView imageView;
	final ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer;
	final TextView button;
	final ViewHelper.ActionCallback errorHandler;

	CaptchaUrlCallback(String url, RelativeLayout layout, ImageView imageView, ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer, TextView button, ViewHelper.ActionCallback errorHandler){
		this.url = url;
		this.layout = layout;
		this.imageView = imageView;
		this.timer = timer;
		this.button = button;
		this.errorHandler = errorHandler;
	}

	@Override
	public void onResult(int code, Object data) {
		if(code == 1){ // 成功,填充图形验证码
			// This runs before the layout check, so the URL is stored on every success, even when
			// nothing is displayed.
			ViewHelper.captchaUrl = url;
			Bitmap bitmap = (Bitmap) data;
			if(layout != null){
				ToastUtils.showToast("请输入图形验证码");
				// 文字为重新发送验证码，并恢复可点击
				layout.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(bitmap);
				timer.cancel();
				button.setClickable(true);
				button.setText("重发验证码");
				if(ViewHelper.callback != null){
					ViewHelper.callback.onAccept();
				}
			}
		} else { // 失败
			errorHandler.onReject();
		}
	}

}

/*
 * Shows a downloaded captcha image in a layout that it is given directly. On code 1 it displays
 * the bitmap, cancels the countdown timer and makes the button clickable again with resend text,
 * then calls ViewHelper.callback.onAccept when a callback is set. Any other code sends onReject to
 * that same callback instead.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.ext.ticket.impl.HttpClient2;

final class CaptchaLoadCallback implements HttpClient2.HttpCallback{
	final RelativeLayout layout;
	final ImageView imageView;
	final ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer;
	final TextView button;

	CaptchaLoadCallback(RelativeLayout layout, ImageView imageView, ThirdMovieSelectSeatActivity.ThirdCaptchaTimer timer, TextView button){
		this.layout = layout;
		this.imageView = imageView;
		this.timer = timer;
		this.button = button;
	}

	@Override
	public void onResult(int code, Object data) {
		if(code == 1){ // 成功类型,填充验证码图片
			Bitmap bitmap = (Bitmap) data;
			// A null layout skips the whole success branch, so the image is not set and onAccept
			// is not called.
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
		} else { // 失败类型
			if(ViewHelper.callback != null){
				ViewHelper.callback.onReject();
			}
		}
	}

}

/*
 * Second step of JsonPosterCallback: on code 1 the downloaded bitmap goes into the parent's
 * ImageView when that view is non-null; any other code calls ViewHelper.callback.onReject.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

class PosterImageCallback implements HttpClient2.HttpCallback{
	final JsonPosterCallback parent;
	
	PosterImageCallback(JsonPosterCallback parent){
		this.parent = parent;
	}
	
	@Override
	public void onResult(int code, Object data) {
		if(code == 1){
			Bitmap bitmap = (Bitmap) data;
			if(parent.imageView != null){
				parent.imageView.setImageBitmap(bitmap);
			}
		} else { // 失败
			ViewHelper.callback.onReject();	
		}
	}

}

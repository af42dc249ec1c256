/*
 * Puts a downloaded bitmap into the held ImageView only when the result code is 1 and the view is
 * non-null; any other result leaves the view as it was.
 */
package com.talravo.movie.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talravo.movie.ext.ticket.impl.HttpClient2;

final class ImageViewCallback implements HttpClient2.HttpCallback{
	final ImageView imageView;
	
	ImageViewCallback(ImageView imageView){
		this.imageView = imageView;
	}
	
	@Override
	public void onResult(int code, Object data) {
		if(code == 1){
			Bitmap bitmap = (Bitmap) data;
			if(imageView != null){
				imageView.setImageBitmap(bitmap);
			}
		}
	}

}

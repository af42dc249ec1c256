/*
 * Lets the user move and scale a picture passed as encoded image bytes in the "bitmap" extra, then
 * returns the clipped area. onCreate decodes the bytes into the ClipImageLayout built in
 * initViews. The "完成" button clips, compresses and returns the bytes under "bitmap" with
 * RESULT_OK; the menu button closes without a result.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.widget.clipImagewidget.ClipImageLayout;

import java.io.ByteArrayOutputStream;

public class ClipImageActivity extends BaseActivity implements OnClickListener {
	private ClipImageLayout clipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("移动和缩放");
		setMenuButtonIcon(R.mipmap.back_btn_movie_play, "");
		setBackButtonIcon(0, "完成");
		byte[] bytes = getIntent().getByteArrayExtra("bitmap");
		// decodeByteArray returns null for bytes that don't form a decodable image, which ends the
		// screen.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (null == bitmap) {
			finish();
			return;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		clipLayout.setImageDrawable(drawable);
		menuLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		View view = View.inflate(this, R.layout.clip_image_layout, null);
		clipLayout = (ClipImageLayout) view.findViewById(R.id.clip_image_layout);
		contentContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_rl:
			if (null != clipLayout) {
				// A null clip still closes the screen, but without RESULT_OK or data.
				Bitmap bitmap = clipLayout.clip();
				if (null != bitmap) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					// JPEG at quality 50 of 100 keeps the returned byte array small enough for an
					// Intent extra.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
					byte[] bs = os.toByteArray();
					Intent intent = new Intent();
					intent.putExtra("bitmap", bs);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
			break;
		case R.id.base_menu_rl:
			finish();
			break;

		default:
			break;
		}
	}
}

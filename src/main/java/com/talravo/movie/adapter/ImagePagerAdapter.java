/*
 * Shows a swipeable set of images, loaded from URLs, inside a popup window, and tapping any image
 * closes that popup. Each page is a new ImageView that is added to the container when created and
 * removed when destroyed. isViewFromObject matches because the view itself serves as the page key.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talravo.movie.R;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<String> imageUrls;
	private Context context;
	
	PopupWindow popupWindow;

	public ImagePagerAdapter(Context context, ArrayList<String> imageUrls,PopupWindow popupWindow) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.popupWindow=popupWindow;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public int getCount() {

		return imageUrls != null ? imageUrls.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ImageView imageView = new ImageView(context);
		imageView.setOnClickListener(new DismissClickListener());

		// Loads the URL at this position with the app icon as placeholder, passing type 1 to the
		// loader.
		ImageLoaderUtils.loadImageByType(context, imageUrls.get(position), imageView,
				R.mipmap.defualt_app_icon, 1);

		container.addView(imageView);
		return imageView;
	}

	class DismissClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// The container is cast to ViewPager, so this adapter only works inside one.
		ViewPager viewPager = (ViewPager) container;
		viewPager.removeView((View) object);
	}

}

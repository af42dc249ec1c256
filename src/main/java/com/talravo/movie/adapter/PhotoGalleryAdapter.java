/*
 * Shows photo thumbnails in a four-column grid and opens a full-screen pager when one is tapped.
 * getView binds each URL to a square ImageView and tags it with its position. onClick reads that
 * tag and calls showPhoto, which looks up the indicator, share area and container views in the
 * hosting Activity. showPhoto then builds a new ImagePagerAdapter2 over the same URLs, jumps to
 * the tapped page and zooms the thumbnail in through ImageZoomAnimator. setViews must be called
 * before any tap, because showPhoto uses the pager, header, toolbar and footer it supplies, and
 * the context must be an Activity.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.swipeback.SwipeBackHelper;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PhotoGalleryAdapter
 * @Description:图片浏览适配器
 * 
 */
public class PhotoGalleryAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private ArrayList<String> photoUrls;

	ViewPager viewPager;
	private ImagePagerAdapter2 photoPagerAdapter;

	LinearLayout shareContent;
	View headerView;
	RelativeLayout toolbarLayout, footerLayout;

	private ImageZoomAnimator photoViewer;
	private AbsListView.LayoutParams thumbLayoutParams;
	private ViewGroup.LayoutParams itemLayoutParams;
	private ImageView thumbView;
	private TextView indicatorView;
	private View containerView;

	private WindowManager windowManager;
	private final int screenWidth;

	SwipeBackHelper swipeBackListener;

	public PhotoGalleryAdapter(Context ct, ArrayList<String> imageThumbList) {
		this.context = ct;
		this.photoUrls = imageThumbList;
		this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();

		// Each cell side is a quarter of the width left after three 2 dp gaps: on a 1080 px screen
		// at density 3, (1080 - 6 * 3) / 4 = 265 px.
		this.thumbLayoutParams = new AbsListView.LayoutParams((screenWidth - ViewUtils.dp2px(this.context, 2) * 3) / 4, (screenWidth - ViewUtils.dp2px(this.context, 2) * 3) / 4);
	}

	@Override
	public int getCount() {
		return this.photoUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return this.photoUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// thumbView is a field used as scratch space; after each call it points at the last view
		// bound.
		thumbView = null;

		if (convertView != null) {
			thumbView = (ImageView) convertView;
		} else {
			thumbView = new ImageView(context);
			thumbView.setLayoutParams(thumbLayoutParams);
		}

		// 图片收缩样式
		thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		String imgThumbUrl = photoUrls.get(position);

		ImageLoaderUtils.loadImageByType(context, imgThumbUrl, thumbView, -1, 4);

		thumbView.setOnClickListener(this);

		// Positions 0 to 3 form the first row of four columns, so only they get 5 dp of top
		// padding; others are reset to 0 because views are recycled.
		if (position < 4) {
			thumbView.setPadding(0, ViewUtils.dp2px(context, 5), 0, 0);
		} else {
			thumbView.setPadding(0, 0, 0, 0);
		}

		// position is read back in onClick
		thumbView.setTag(R.id.loadPosition, position);

		return thumbView;
	}

	public void showPhoto(View view, int id) {

		if (shareContent == null) {
			shareContent = (LinearLayout) ((Activity) context).findViewById(R.id.stage_photo_detail_share_content);
		}
		// 指示
		indicatorView = (TextView) ((Activity) context).findViewById(R.id.stage_photo_stage_indicator);
		// id + 1 is added before the string joins, so id 0 of 12 photos shows "1/12".
		indicatorView.setText(id + 1 + "/" + getCount());
		// Transparent while zooming; PhotoGalleryZoomListener.onZoomIn turns it opaque black once
		// the photo is full size.
		viewPager.setBackgroundColor(0);
		if (containerView == null) {
			containerView = (FrameLayout) ((Activity) context).findViewById(R.id.container);
		}

		// A fresh animator and pager adapter are built on every tap, so getPhotoViewer returns the
		// one from the latest tap, or null before any tap.
		photoViewer = new ImageZoomAnimator(containerView, viewPager);
		photoPagerAdapter = new ImagePagerAdapter2(context, photoUrls, photoViewer, shareContent, headerView, toolbarLayout, footerLayout, viewPager);
		viewPager.setAdapter(photoPagerAdapter);
		viewPager.setCurrentItem(id);
		photoViewer.zoomIn(view);

		photoViewer.setCallback(new PhotoGalleryZoomListener(this));
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(R.id.loadPosition);
		showPhoto(v, position);
	}

	public void setViews(View header, ViewPager pager, RelativeLayout toolbar, RelativeLayout body) {
		this.headerView = header;
		this.viewPager = pager;
		this.toolbarLayout = toolbar;
		this.footerLayout = body;
	}

	public ImageZoomAnimator getPhotoViewer() {

		return this.photoViewer != null ? this.photoViewer : null;
	}

	/**
	 * The helper is told through onStateChanged when the viewer zooms in (true) or out (false).
	 */
	public void setSwipeBackListener(SwipeBackHelper swipeBackListener) {
		this.swipeBackListener = swipeBackListener;
	}

	class ImageHolder {
		ImageView image;
	}

}

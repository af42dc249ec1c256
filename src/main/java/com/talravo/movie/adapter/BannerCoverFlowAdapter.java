/*
 * Feeds banner entries to a FancyCoverFlow as a strip that seems to never end. getCount reports
 * Integer.MAX_VALUE whenever there are items, and each position is folded back onto the real list
 * with position % itemCount. getCoverFlowItem inflates banner_fancy_layout for new views and
 * caches their children in a BannerViewHolder kept as the view tag. It then shows the play
 * container only for entries whose videoStatus is "0" and loads the banner image. The raw position
 * is stored on the play container so onClick can fold it again and hand the real index to the
 * OnBannerClickListener.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.coverflow.FancyCoverFlow;
import com.talravo.movie.widget.coverflow.FancyCoverFlowAdapter;

import java.util.ArrayList;

public class BannerCoverFlowAdapter extends FancyCoverFlowAdapter implements View.OnClickListener, View.OnTouchListener {

	private ArrayList<SimpleActivityItem> items;
	private Context context;
	private OnBannerClickListener listener;
	/**
	 * Sizes in dp, converted by ViewUtils.dp2px; only BannerItemView reads them, to size its
	 * image.
	 */
	private int bannerHeight = 130, bannerWidth = 310;// Banner的宽高

	/**
	 * Fixed at construction. Items added to the list later are never reached, and an empty list
	 * gives a count of 0.
	 */
	private int itemCount;

	public BannerCoverFlowAdapter(Context ctx, ArrayList<SimpleActivityItem> items) {
		this.context = ctx;
		this.items = items;
		this.itemCount = items.size();
	}

	@Override
	public int getCount() {
		// Returning Integer.MAX_VALUE lets the cover flow scroll without end, while an empty list
		// reports 0 so nothing is drawn.
		return itemCount == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	public long getItemId(int i) {
		// The id repeats every itemCount positions: with 3 items, positions 1, 4 and 7 all give id
		// 1.
		return i % itemCount;
	}

	@Override
	public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
		BannerViewHolder viewHolder;

		if (view == null) {
			viewHolder = new BannerViewHolder();

			// Both directions match the parent so the banner fills its cover-flow slot; the layout
			// is inflated with a null root, so these params are set by hand.
			FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			view = LayoutInflater.from(context).inflate(R.layout.banner_fancy_layout, null);

			view.setLayoutParams(layoutParams);
			viewHolder.image = (ImageView) view.findViewById(R.id.banner_image_view);
			viewHolder.playButton = (ImageView) view.findViewById(R.id.main_frag_movie_play_btn);
			viewHolder.startVideoContainer = (RelativeLayout) view.findViewById(R.id.main_frag_start_video_button_container);
			viewHolder.bannerContainer = (RelativeLayout) view.findViewById(R.id.banner_fancy_container);

			view.setTag(viewHolder);
		}

		// Read back for both new and recycled views; a recycled view still carries the holder set
		// when it was first inflated.
		viewHolder = (BannerViewHolder) view.getTag();

		// Any exception while binding is printed and the view is still returned, so a recycled
		// view may keep what it last showed.
		try {

			// The unfolded position is stored and onClick applies the modulo, so with 3 items a
			// tap at position 7 reports index 1.
			viewHolder.startVideoContainer.setTag(Integer.valueOf(i));
			viewHolder.startVideoContainer.setOnClickListener(this);
			// Only the exact string "0" shows the play container; any other value hides it.
			if (items.get(i%itemCount).videoStatus.equals("0")) {
				viewHolder.startVideoContainer.setVisibility(View.VISIBLE);
			} else {
				viewHolder.startVideoContainer.setVisibility(View.GONE);
			}

			if (viewHolder != null) {
				ImageLoaderUtils.loadImageByType(context, getItemAt(i).image, viewHolder.image, R.mipmap.banner_default_icon, 6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public SimpleActivityItem getItemAt(int i) {
		// Folds the virtual position into the list: with 5 items, position 12 gives index 2.
		int index = i % itemCount;
		return items.get(index);

	}

	@Override
	public void onClick(View v) {
		// Taps are dropped until setListener has been called.
		if (listener != null) {
			int index = (Integer) v.getTag();
			listener.onBannerClick(index % itemCount);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Replaces any earlier listener; passing null stops click reporting.
	 */
	public void setListener(OnBannerClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the list index after the modulo has been applied, not the cover-flow position.
	 */
	public interface OnBannerClickListener {
		public void onBannerClick(int index);
	}

	/**
	 * Builds a banner view in code: a transparent vertical LinearLayout holding a RelativeLayout
	 * whose horizontally centred image is bannerWidth by bannerHeight dp, stretched with FIT_XY.
	 */
	public class BannerItemView extends LinearLayout {
		private RelativeLayout container;
		private ImageView image;

		private BannerItemView(Context ctx, int postion) {
			super(ctx);
			this.setOrientation(LinearLayout.VERTICAL);

			image = new ImageView(ctx);

			setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.setLayoutParams(params);

			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(context, bannerWidth), ViewUtils.dp2px(MyApplication.getContext(), bannerHeight));
			imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			image.setLayoutParams(imageParams);
			image.setScaleType(ImageView.ScaleType.FIT_XY);

			container = new RelativeLayout(context);
			LinearLayout.LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			container.setLayoutParams(containerParams);
			container.addView(image);

			this.addView(container);
		}

		private ImageView getImageView() {
			return image;
		}

		public RelativeLayout getRelativeLayout() {
			return container;
		}
	}

	/**
	 * Caches the inflated layout's children so recycled views skip findViewById; stored as the
	 * root view's tag.
	 */
	public class BannerViewHolder {
		public ImageView image;
		public ImageView playButton;
		public RelativeLayout startVideoContainer;
		public RelativeLayout bannerContainer;
	}
}

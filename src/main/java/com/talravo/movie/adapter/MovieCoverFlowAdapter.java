/*
 * Supplies movie poster cards to a FancyCoverFlow, one for each MainMovie in the list given to
 * setMovies; the list is empty until then. getCoverFlowItem reuses a recycled MovieItemView or
 * builds a new one sized coverWidth by coverHeight dp. It then loads the poster, toggles the
 * booking badge and picks a recommend badge from the recommend string. When a recommend badge
 * shows, it also moves the booking badge down. MovieItemView stacks four images in one
 * RelativeLayout, adding shadow, rounded poster, recommend badge and booking badge in that order,
 * so later ones draw on top.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.models.MainMovie;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;
import com.joooonho.SelectableRoundedImageView;
import com.talravo.movie.widget.coverflow.FancyCoverFlow;
import com.talravo.movie.widget.coverflow.FancyCoverFlowAdapter;

import java.util.ArrayList;

public class MovieCoverFlowAdapter extends FancyCoverFlowAdapter {

	private ArrayList<MainMovie> movies;// 电影信息
	private Context context;
	private int imageHeight = 200, imageWidth = 142;// 海报的宽高
	/**
	 * The shadow and container are 10 dp wider than the 142 dp poster, leaving (152 - 142) / 2 = 5
	 * dp on each side that the badge margins line up with.
	 */
	private int coverHeight = 213, coverWidth = 152;// CoverFlow的宽高

	public MovieCoverFlowAdapter(Context ctx) {
		this.movies = new ArrayList<MainMovie>();
		;
		this.context = ctx;
	}

	/**
	 * The list is stored by reference, not copied; getCount and getCoverFlowItem read it directly.
	 */
	public void setMovies(ArrayList<MainMovie> movies) {
		this.movies = movies;
	}

	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int i) {
		return movies.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are plain positions, so they change if the list is reordered.
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View view, ViewGroup viewGroup) {
		MovieItemView movieItemView;
		// A recycled view is cast straight to MovieItemView, since this adapter only ever returns
		// that type.
		if (view != null) {
			movieItemView = (MovieItemView) view;
		} else {
			movieItemView = new MovieItemView(context, i);
			FancyCoverFlow.LayoutParams layoutParams = new FancyCoverFlow.LayoutParams(ViewUtils.dp2px(context, coverWidth), ViewUtils.dp2px(context, coverHeight));
			movieItemView.setLayoutParams(layoutParams);
		}
		// Errors while loading the poster or reading booking are printed, and binding goes on with
		// the recommend badge.
		try {
			// load the poster image
			ImageLoaderUtils.loadImageSimple(context, movies.get(i).pic, movieItemView.getImageView(), R.mipmap.main_frag_film_default_icon);
			// Only "1" shows the booking badge. Any other value hides it.
			if (movies.get(i) != null && movies.get(i).booking.equals("1")) {
				movieItemView.getBookingImage().setVisibility(View.VISIBLE);
			} else {
				movieItemView.getBookingImage().setVisibility(View.GONE);
			}
			movieItemView.getShadowImage().setImageResource(R.mipmap.main_frag_shadow);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty or null recommend hides the badge with INVISIBLE; a non-empty value other than
		// the three known ids leaves the badge visible with its current image.
		if (!TextUtils.isEmpty(movies.get(i).recommend)) {
			movieItemView.getRecommendImage().setVisibility(View.VISIBLE);
			if (movies.get(i).recommend.equals("hotmovieid")) {
				movieItemView.getRecommendImage().setImageResource(R.mipmap.hot_play_recommend);
			} else if (movies.get(i).recommend.equals("planmovieid")) {
				movieItemView.getRecommendImage().setImageResource(R.mipmap.book_recommend);
			} else if (movies.get(i).recommend.equals("minpricemovieid")) {
				movieItemView.getRecommendImage().setImageResource(R.mipmap.low_price_recommend);
			}
		} else {
			movieItemView.getRecommendImage().setVisibility(View.INVISIBLE);
		}
		// Recomputed on every bind because recycled views keep the margin from their previous
		// movie: 30 dp below a recommend badge, otherwise 10 dp.
		RelativeLayout.LayoutParams bookingParams = (RelativeLayout.LayoutParams) movieItemView.getBookingImage().getLayoutParams();
		bookingParams.topMargin = ViewUtils.dp2px(context, TextUtils.isEmpty(movies.get(i).recommend) ? 10 : 30);
		movieItemView.getBookingImage().setLayoutParams(bookingParams);
		return movieItemView;
	}

	/**
	 * Card view built in code; the constructor reads movies.get(postion) to choose the first
	 * booking-badge margin, so the list must already hold that position when a new view is made.
	 */
	public class MovieItemView extends LinearLayout {

		private ImageView spareImage;
		private SelectableRoundedImageView posterImage;// 海报ImageView
		private ImageView bookingImage, recommendImage, shadowImage;// 海报的可预订图片,电影推荐图片,海报阴影图片
		private RelativeLayout itemContainer;// 最外部容器
		private final int cornerRadius;// 海报圆角

		@SuppressWarnings("deprecation")
		private MovieItemView(Context ctx, int postion) {
			super(ctx);
			this.setOrientation(LinearLayout.VERTICAL);
			this.removeAllViews();

			bookingImage = new ImageView(ctx);
			recommendImage = new ImageView(ctx);
			posterImage = new SelectableRoundedImageView(ctx);
			shadowImage = new ImageView(ctx);

			setBackgroundColor(Color.TRANSPARENT);
			// Width and height both use coverWidth, so these params are square; getCoverFlowItem
			// then replaces them with coverWidth by coverHeight FancyCoverFlow params.
			LinearLayout.LayoutParams params = new LayoutParams(ViewUtils.dp2px(context, coverWidth), ViewUtils.dp2px(MyApplication.getContext(), coverWidth));
			this.setLayoutParams(params);

			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(context, imageWidth), ViewUtils.dp2px(MyApplication.getContext(), imageHeight));
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			posterImage.setLayoutParams(imageParams);

			RelativeLayout.LayoutParams shadowImageParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(context, coverWidth), ViewUtils.dp2px(MyApplication.getContext(), coverHeight));
			shadowImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			shadowImage.setLayoutParams(shadowImageParams);

			posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// A 2 dp radius is applied to all four poster corners.
			cornerRadius = 2;
			posterImage.setCornerRadiiDP(cornerRadius, cornerRadius, cornerRadius, cornerRadius);

			posterImage.setBorderColor(Color.TRANSPARENT);

			itemContainer = new RelativeLayout(context);

			// recommend
			LinearLayout.LayoutParams containerParams = new LayoutParams(ViewUtils.dp2px(context, coverWidth), ViewUtils.dp2px(MyApplication.getContext(), coverHeight));
			// The recommend badge sits 10 dp from the top and (152 - 142) / 2 = 5 dp from the
			// left, which lines it up with the poster's left edge.
			RelativeLayout.LayoutParams recommendImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			recommendImageParams.topMargin = ViewUtils.dp2px(context, 10);
			recommendImageParams.leftMargin = ViewUtils.dp2px(context, (coverWidth - imageWidth) / 2);
			recommendImage.setLayoutParams(recommendImageParams);
			recommendImage.setImageResource(R.mipmap.icon_main_frg_booking);

			// bookable
			RelativeLayout.LayoutParams bookingImageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Follows the same rule as getCoverFlowItem: 30 dp from the top when a recommend badge
			// is shown, else 10 dp, with a 5 dp left margin either way.
			if (!TextUtils.isEmpty(movies.get(postion).recommend)) {
				bookingImageParams.topMargin = ViewUtils.dp2px(context, 30);
				bookingImageParams.leftMargin = ViewUtils.dp2px(context, (coverWidth - imageWidth) / 2);
			} else {
				bookingImageParams.topMargin = ViewUtils.dp2px(context, 10);
				bookingImageParams.leftMargin = ViewUtils.dp2px(context, (coverWidth - imageWidth) / 2);
			}
			bookingImage.setLayoutParams(bookingImageParams);
			bookingImage.setImageResource(R.mipmap.book_recommend);

			itemContainer.setLayoutParams(containerParams);
			itemContainer.addView(shadowImage);
			itemContainer.addView(posterImage);
			itemContainer.addView(recommendImage);
			itemContainer.addView(bookingImage);

			this.addView(itemContainer);
		}

		private ImageView getImageView() {
			return posterImage;
		}

		private ImageView getBookingImage() {
			return bookingImage;
		}

		private ImageView getRecommendImage() {
			return recommendImage;
		}

		private ImageView getShadowImage() {
			return shadowImage;
		}

		public RelativeLayout getRelativeLayout() {
			return itemContainer;
		}
	}
}

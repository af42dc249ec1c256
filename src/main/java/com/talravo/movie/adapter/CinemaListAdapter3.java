/*
 * Feeds a ListView with a mixed list in which the runtime class of each entry picks the row. A
 * Collection becomes a block of up to two saved cinemas, a CinemaV2 a plain cinema row, an Integer
 * the sort-order bar, and NativeADDataRef or NativeResponse objects native ad rows.
 * getItemViewType maps each entry to a type constant, and getView inflates the layout and stores
 * its child views in a matching holder kept as the view's tag; one of the bind methods then fills
 * it. The bind methods trim the cinema price in place and rebuild the channel icons, labels and
 * activity tags on every bind. The adapter is also the click listener for cinema and "more" rows,
 * and it reads the movie, city, day and location values from the setters at click time.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.activitys.MyCollectionActivity;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.models.Collection;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Acts as its own OnClickListener: getView registers this adapter on the row containers it
 * inflates, and onClick tells them apart by view id.
 */
public class CinemaListAdapter3 extends BaseAdapter implements OnClickListener{

	/**
	 * These constants double as the view-type ids returned by getItemViewType. ListView recycles a
	 * convertView only into a position with the same id, which is what lets getView cast a reused
	 * view's tag to the matching holder.
	 */
	private static final int TYPE_COLLECTION = 0;	//收藏的影院
	private static final int TYPE_CINEMA = 1;		//地理位置影院

	private static final int TYPE_DISTANCE = 2;		//距离还是价格选择条
	private static final int TYPE_TENCENT_AD = 3;	//腾讯广告条目
	private static final int TYPE_BAIDU_AD = 4;		//百度广告条目
	/**
	 * Not returned by getItemViewType; it serves as the count of view types, since ids 0 to 4 are
	 * in use and getViewTypeCount must exceed the largest one.
	 */
	private static final int TYPE_RESERVED = 5;		//保留类型

	private Context context;
	/**
	 * Held by reference, not copied, so the caller and the adapter share the same entries. Entries
	 * may be of any of the five classes tested in getItemViewType, in any mix and order.
	 */
	ArrayList<Object> items;
	/**
	 * The location is only forwarded to MyCollectionActivity when the more row is clicked; nothing
	 * here computes distances from it.
	 */
	private double latitude;
	private double longitude;
	
	/**
	 * Reassigned to a fresh AQuery on each Tencent ad bind, so it only ever wraps the most
	 * recently bound Tencent row.
	 */
	private AQuery viewHelper;

	/**
	 * Points at the channel list of whichever cinema bindCinemaItem handled last, and is
	 * overwritten on every plain cinema bind.
	 */
	private ArrayList<String> specialChannels;
	/**
	 * movieId, cityId and detailDay are read only in onClick, where they go into the extras of the
	 * detail-screen intent.
	 */
	private String movieId;
	private String cityId;
	private String detailDay;
	/**
	 * Chooses the sort bar caption: "pos" or null gives the nearest-first text, and any other
	 * value gives the lowest-price text.
	 */
	private String sortType;
	/**
	 * Set to 0, 1 or 2 while binding a Collection row, from that row's cinema count capped at two.
	 */
	private int collectionCount = 0;	//收藏影院的个数
	
	public CinemaListAdapter3(Context context,ArrayList<Object> items){
		// A null list is allowed: getCount then reports 0 and no rows are built.
		this.context = context;
		this.items = items;
		
	}
	
	/**
	 * 经纬度
	 * @param latitude
	 * @param longitude
	 */
	public void setLocation(double latitude,double longitude){
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * 电影id
	 * @param movieId
	 */
	public void setMovieId(String movieId){
		this.movieId = movieId;
	}
	
	/**
	 * 城市id
	 * @param cityId
	 */
	public void setCityId(String cityId){
		this.cityId = cityId;
	}
	
	/**
	 * 时间
	 * @param detailDay
	 */
	public void setDetailDay(String detailDay){
		this.detailDay = detailDay;
	}
	
	/**
	 * 排序类型
	 * @param sortType
	 */
	public void setSortType(String sortType){
		// Takes effect only when getView next binds the sort bar; a bar already bound keeps its
		// caption until it is bound again.
		this.sortType = sortType;
	}
	
	public int getCount() {
		// A null list counts as empty, so ListView asks for no rows.
		return items==null?0:items.size();
	}

	public Object getItem(int position) {
		// Returns the raw entry, whose class decides the row type; only a null list is guarded
		// here.
		return items==null?null:items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions rather than entries when the
		// list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 5, one more than the highest type id in use (TYPE_BAIDU_AD is 4), so ids 0
		// through 4 are all valid for recycling.
		return TYPE_RESERVED;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null list or an out-of-range position falls back to BaseAdapter's default type instead
		// of indexing the list.
		if(items==null||position>=items.size()){
			return super.getItemViewType(position);
		}
		else{
			// The instanceof chain decides the row. For example, an Integer entry of any value
			// becomes the sort bar, and its value is never read.
			Object o = items.get(position);
			if(o instanceof Collection){
				return TYPE_COLLECTION;
			}
			else if(o instanceof CinemaV2){
				return TYPE_CINEMA;
			}
			else if(o instanceof Integer){
				return TYPE_DISTANCE;
			}
			else if(o instanceof NativeADDataRef){		//腾讯广告类型
				return TYPE_TENCENT_AD;
			}
			else if (o instanceof NativeResponse) {		//百度广告类型
				return TYPE_BAIDU_AD;
			}
			else{
				// Entries of any other class also take the BaseAdapter default type.
				return super.getItemViewType(position);
			}
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Computed once and used twice: first to pick the layout to inflate, then to pick the
		// holder cast for the tag.
		int type = getItemViewType(position);

		View view = convertView;
		// A recycled view already carries its holder as its tag from one of the inflation branches
		// below, so nothing is rebuilt; ListView only hands back views of this same type.
		if(view != null){
		}
		else if(type==TYPE_CINEMA){
			// Inflated without a parent. The whole row container is wired to this adapter's
			// onClick, which reads the CinemaV2 that bindCinemaItem later stores in that
			// container's tag.
			view = LayoutInflater.from(context).inflate(R.layout.item_cinema_normal_cinema, null);
			CinemaHolder holder = new CinemaHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_cinema_frag_normal_linear);
			holder.itemLayout.setOnClickListener(this);
			holder.nameText = (TextView) view.findViewById(R.id.cinema_item_main_frag_normal_name_txt);
			holder.priceText = (TextView) view.findViewById(R.id.cinema_item_main_frag_normal_low_price_txt);
			holder.addressText = (TextView) view.findViewById(R.id.cinema_item_main_frag_normal_address_txt);
			holder.distanceText = (TextView) view.findViewById(R.id.cinema_item_main_frag_normal_distance_txt);
			holder.parityText = (TextView) view.findViewById(R.id.item_cinema_frag_selection_normal_parity_txt);
			holder.groupText = (TextView) view.findViewById(R.id.item_cinema_selection_first_group_txt);
			holder.antipodeText = (TextView) view.findViewById(R.id.item_cinema_frag_selection_normal_antipode_txt);
			holder.goldSeatText = (TextView) view.findViewById(R.id.item_cinema_frag_gold_seat_state);
			holder.discountText = (TextView) view.findViewById(R.id.item_cinema_frag_tehui_state);
			holder.preferenceText = (TextView) view.findViewById(R.id.item_cinema_frag_preference_state);
			holder.channelScroll = (HorizontalScrollView) view.findViewById(R.id.item_cinema_frag_special_channel_icon_scroll_content);
			holder.channelLayout = (LinearLayout) view.findViewById(R.id.item_cinema_frag_special_channel_icon_linear_content);
			holder.labelLayout = (LinearLayout) view.findViewById(R.id.cinema_frag_normal_string_label_container);
			holder.activityLayout = (LinearLayout) view.findViewById(R.id.cinema_frag_normal_string_label_container2);
			holder.collectedIcon = (ImageView)view.findViewById(R.id.cinema_frag_adatper_has_collected_icon);
			
			view.setTag(holder);
		}
		else if(type==TYPE_COLLECTION){
			// The collection block holds two cinema slots plus a more link. All three clickable
			// containers route to onClick and are told apart there by their ids.
			view = LayoutInflater.from(context).inflate(R.layout.item_cinema_list_selection, null);
			SelectionHolder holder = new SelectionHolder();
			holder.moreLayout = (LinearLayout) view.findViewById(R.id.item_cinema_frag_selection_more_linear);
			holder.moreLayout.setOnClickListener(this);
			holder.firstLayout = (LinearLayout) view.findViewById(R.id.cinema_item_main_frag_selection_first_linear);
			holder.firstLayout.setOnClickListener(this);
			
			holder.firstNameText = (TextView) view.findViewById(R.id.cinema_item_main_first_name_txt);
			holder.firstPriceText = (TextView) view.findViewById(R.id.cinema_item_main_first_low_price_txt);
			holder.firstAddressText = (TextView) view.findViewById(R.id.cinema_item_main_first_address_txt);
			holder.firstDistanceText = (TextView) view.findViewById(R.id.cinema_item_main_first_distance_txt);
			holder.firstParityText = (TextView) view.findViewById(R.id.item_cinema_selection_first_parity_txt);
			holder.firstGroupText = (TextView) view.findViewById(R.id.item_cinema_selection_first_antipode_txt);
			holder.firstSeatText = (TextView) view.findViewById(R.id.item_cinema_selection_first_seat_txt);
			holder.firstGoldSeatText = (TextView) view.findViewById(R.id.item_cinema_frag_first_gold_seat_state);
			holder.firstDiscountText = (TextView) view.findViewById(R.id.item_cinema_frag_first_tehui_state);
			holder.firstPreferenceText = (TextView) view.findViewById(R.id.item_cinema_frag_first_preference_state);
			holder.firstChannelScroll = (HorizontalScrollView) view.findViewById(R.id.item_cinema_frag_special_channel_icon_scroll_content_one);
			holder.firstChannelLayout = (LinearLayout) view.findViewById(R.id.item_cinema_frag_special_channel_icon_linear_content_one);
			holder.firstLabelLayout = (LinearLayout) view.findViewById(R.id.cinema_frag_collection_string_label_one);
			holder.firstActivityLayout = (LinearLayout) view.findViewById(R.id.cinema_frag_collection_string_label_one2);
			holder.secondLayout = (LinearLayout) view.findViewById(R.id.cinema_item_main_frag_selection_second_linear);
			holder.secondLayout.setOnClickListener(this);
			holder.secondNameText = (TextView) view.findViewById(R.id.cinema_item_main_frag_second_name_txt);
			holder.secondPriceText = (TextView) view.findViewById(R.id.cinema_item_main_frag_second_low_price_txt);
			holder.secondAddressText = (TextView) view.findViewById(R.id.cinema_item_main_frag_second_address_txt);
			holder.secondDistanceText = (TextView) view.findViewById(R.id.cinema_item_main_frag_second_distance_txt);
			holder.secondParityText = (TextView) view.findViewById(R.id.item_cinema_selection_second_parity_txt);
			holder.secondGroupText = (TextView) view.findViewById(R.id.item_cinema_selection_second_antipode_txt);
			holder.secondSeatText = (TextView) view.findViewById(R.id.item_cinema_selection_second_seat_txt);
			holder.secondGoldSeatText = (TextView) view.findViewById(R.id.item_cinema_frag_second_gold_seat_state);
			holder.secondDiscountText = (TextView) view.findViewById(R.id.item_cinema_frag_second_tehui_state);
			holder.secondPreferenceText = (TextView) view.findViewById(R.id.item_cinema_frag_second_preference_state);
			holder.secondChannelScroll = (HorizontalScrollView) view.findViewById(R.id.item_cinema_frag_special_channel_icon_scroll_content_two);
			holder.secondChannelLayout = (LinearLayout) view.findViewById(R.id.item_cinema_frag_special_channel_icon_linear_content_two);
			holder.secondLabelLayout = (LinearLayout) view.findViewById(R.id.cinema_frag_collection_string_label_two);
			holder.secondActivityLayout = (LinearLayout) view.findViewById(R.id.cinema_frag_collection_string_label_two2);
			view.setTag(holder);
		}
		else if(type==TYPE_DISTANCE){
			view = LayoutInflater.from(context).inflate(R.layout.item_cinema_list_distance, null);
			DistanceHolder holder = new DistanceHolder();
			holder.sortText = (TextView) view.findViewById(R.id.tv_cinema_list_distance);
			view.setTag(holder);
		}
		else if(type==TYPE_TENCENT_AD){
			// Both ad types inflate the same layout but keep separate holder classes. Because
			// their type ids differ, a recycled Tencent row is never handed to a Baidu position.
			view = LayoutInflater.from(context).inflate(R.layout.item_ciname_advertise_view, null);
			TencentAdHolder holder = new TencentAdHolder();
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.cinema_item_adver_content);
			holder.descText = (TextView) view.findViewById(R.id.cinema_item_adver_desc);
			holder.adImage = (ImageView) view.findViewById(R.id.cinema_item_adver_image);
			holder.nameText = (TextView) view.findViewById(R.id.cinema_item_adver_name);
			holder.logoImage = (ImageView) view.findViewById(R.id.cinema_item_adver_logo);
			view.setTag(holder);
		}
		else if(type==TYPE_BAIDU_AD){
			BaiduAdHolder holder = new BaiduAdHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_ciname_advertise_view, null);
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.cinema_item_adver_content);
			holder.descText = (TextView) view.findViewById(R.id.cinema_item_adver_desc);
			holder.adImage = (ImageView) view.findViewById(R.id.cinema_item_adver_image);
			holder.nameText = (TextView) view.findViewById(R.id.cinema_item_adver_name);
			holder.logoImage = (ImageView) view.findViewById(R.id.cinema_item_adver_logo);
			view.setTag(holder);
		}
		
		
		// Only the holder that matches type is filled; the others stay null, so the && checks
		// below skip their branches.
		TencentAdHolder adHolder = null;
		BaiduAdHolder  baiduHolder = null;
		CinemaHolder holder = null;
		SelectionHolder selectionHolder = null;
		DistanceHolder distanceHolder = null;

		if(type==TYPE_CINEMA){
			// This cast relies on the type match: the tag of a recycled view was set by the
			// inflation branch for the same type.
			holder = (CinemaHolder) view.getTag();
		}
		else if(type==TYPE_COLLECTION){
			selectionHolder = (SelectionHolder) view.getTag();
		}
		else if(type==TYPE_DISTANCE){
			distanceHolder = (DistanceHolder) view.getTag();
		}else if(type == TYPE_BAIDU_AD){
			baiduHolder = (BaiduAdHolder) view.getTag();
		}else if (type == TYPE_TENCENT_AD) {
			adHolder = (TencentAdHolder) view.getTag();
		}

		if(type==TYPE_CINEMA&&holder!=null){
			bindCinemaItem(position, holder);
			
		}
		else if(type==TYPE_COLLECTION&&selectionHolder!=null){
			// The size of the Collection's list decides the layout. An empty list hides the row,
			// one cinema uses only the second slot, and two or more fill both slots from the first
			// two entries. For example, a list of five cinemas shows entries 0 and 1 and sets
			// collectionCount to 2.
			ArrayList<CinemaV2> cinemas = ((Collection) items.get(position)).collection;
			if(cinemas.size() <= 0){
				collectionCount = 0;
				// With no collected cinemas, the row is hidden.
				view.setVisibility(View.GONE);
			}else if (cinemas.size() == 1) {
				collectionCount = 1;
				// Visibility is set explicitly because a recycled collection row may have been
				// hidden by an earlier empty Collection.
				view.setVisibility(View.VISIBLE);
				bindSelectionSingle(selectionHolder, cinemas);
			} else if (cinemas.size() >= 2) {
				collectionCount = 2;
				view.setVisibility(View.VISIBLE);
				bindSelectionPair(selectionHolder, cinemas);
			} 
		}
		else if(type == TYPE_DISTANCE && distanceHolder !=null){	// 绑定距离最近 或是价格最低
			if(sortType != null){
				// A null sortType gets the same caption as "pos", so the nearest-first text is the
				// default.
				if("pos".equals(sortType)){
					distanceHolder.sortText.setText("离我最近");
				}else{
					distanceHolder.sortText.setText("价格最低");
				}
			}else{
				distanceHolder.sortText.setText("离我最近");
			}
		}else if (type == TYPE_TENCENT_AD && adHolder != null) {
			//绑定腾讯广告条目
			viewHelper = new AQuery(view);
			// AQuery's image(url, false, true) loads the picture while skipping the memory cache
			// and using the file cache. The ad entry is read again from items at each use rather
			// than kept in a local.
			viewHelper.find(R.id.cinema_item_adver_image).image(((NativeADDataRef)items.get(position)).getImgUrl(), false, true);		
			viewHelper.find(R.id.cinema_item_adver_desc).text(((NativeADDataRef)items.get(position)).getDesc());
			viewHelper.find(R.id.cinema_item_adver_name).text(((NativeADDataRef)items.get(position)).getTitle());
			((NativeADDataRef)items.get(position)).onExposured(adHolder.contentLayout);
			// Exposure is reported on the content layout before the click handler is attached. The
			// listener receives this adapter and the position, not the ad object.
			viewHelper.find(R.id.cinema_item_adver_content).clicked(new NativeAdRefClickListener(this, position));
			// The Tencent logo is a static image from the layout and only needs to be made
			// visible, whereas the Baidu branch loads its logo from a URL.
			adHolder.logoImage.setVisibility(View.VISIBLE);
		}else if(type == TYPE_BAIDU_AD && baiduHolder !=null){
				//绑定百度广告条目
				NativeResponse nResponse = (NativeResponse) items.get(position);
				// A local AQuery, unlike the Tencent branch, which reuses the viewHelper field.
				AQuery viewHelper = new AQuery(view);
				viewHelper.find(R.id.cinema_item_adver_image).image(nResponse.getImageUrl(), false, true);		
				viewHelper.find(R.id.cinema_item_adver_desc).text(nResponse.getDesc());
				viewHelper.find(R.id.cinema_item_adver_name).text(nResponse.getTitle());
				viewHelper.find(R.id.cinema_item_adver_logo).image(nResponse.getBaiduLogoUrl(), false, true);
				// The impression is recorded on the whole row view. The click listener receives
				// the response and its holder, so it acts on the ad that was bound here.
				nResponse.recordImpression(view);
				baiduHolder.contentLayout.setOnClickListener(new BaiduNativeClickListener(this, nResponse, baiduHolder));
		}

		// For an empty Collection the returned row is GONE rather than absent, so getCount still
		// counts that position.
		return view;
	}


	/**
	 * Fills both slots of a collection row from cinemas 0 and 1; the caller passes only lists of
	 * size two or more, and entries past index 1 are ignored. Each slot follows the same steps as
	 * bindCinemaItem: trim the price, set texts and badges, size the channel strip, reconcile its
	 * icons, then rebuild labels and activity tags.
	 */
	private void bindSelectionPair(SelectionHolder selectionHolder,
			ArrayList<CinemaV2> cinemas) {
		// Made visible here because bindSelectionSingle hides this slot, and the row may be
		// recycled from a single-cinema block.
		selectionHolder.firstLayout.setVisibility(View.VISIBLE);
		CinemaV2 cinema = cinemas.get(0);
		// onClick casts this tag back to CinemaV2 when this slot is tapped.
		selectionHolder.firstLayout.setTag(cinema);
		selectionHolder.firstNameText.setText(cinema.name);
		selectionHolder.firstAddressText.setText(cinema.address);
		// Trailing zeros are trimmed only when a dot follows at least one character, and the
		// result is written back into the model, so later binds see the trimmed string. Trace:
		// "35.50" becomes "35.5"; "40.00" loses both zeros to give "40.", then the dot to give
		// "40"; "100" has no dot and keeps its zeros.
		if (cinema.price.indexOf(".") > 0) {
			cinema.price = cinema.price.replaceAll("0+?$", "");// 去掉多余的0
			cinema.price = cinema.price.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		selectionHolder.firstPriceText.setText(cinema.price);
		selectionHolder.firstDistanceText.setText(cinema.length);
		// The exact title "0家比价" hides the comparison text. An empty title matches neither branch,
		// so neither its visibility nor its text is changed.
		if (cinema.channelTitle.equals("0家比价")) {
			selectionHolder.firstParityText.setVisibility(View.GONE);
		} else if (!cinema.channelTitle.equals("")) {
			selectionHolder.firstParityText.setVisibility(View.VISIBLE);
			selectionHolder.firstParityText.setText(cinema.channelTitle);
		}
		// The condition reduces to "label is not exactly 0": an empty or null label and any other
		// value hide the seat text, and only "0" shows it.
		if (TextUtils.isEmpty(cinema.label)
				|| (!TextUtils.isEmpty(cinema.label) && !cinema.label
						.equals("0"))) {
			selectionHolder.firstSeatText.setVisibility(View.GONE);
		} else {
			selectionHolder.firstSeatText.setVisibility(View.VISIBLE);
		}
		// 分组
		if (cinema.hasGroupOn.equals("1")) {
			selectionHolder.firstGroupText.setVisibility(View.VISIBLE);
		} else {
			selectionHolder.firstGroupText.setVisibility(View.GONE);
		}
		ArrayList<String> channls = cinema.specialChannles;
		// With more than two channel icons, the scroll container is fixed at two 27dp icon widths
		// plus 14dp, 68dp in all, and the remaining icons are reached by scrolling. With two or
		// fewer icons, its width is left as it is.
		if (channls.size() > 2) {
			LayoutParams params = (LayoutParams) selectionHolder.firstChannelScroll
					.getLayoutParams();
			int containerWidth = ViewUtils.dp2px(context, 14);
			int imageWidth = ViewUtils.dp2px(context, 27);
			int totalWidth = imageWidth * 2 + containerWidth;
			params.width = totalWidth;
			selectionHolder.firstChannelScroll.setLayoutParams(params);
		}
		// Existing ImageViews are reused and only the difference is added or removed, so the strip
		// ends with exactly one child per channel URL. Example: two children and five URLs give
		// remain 2 and three new views, of which only the last (i equal to 2) gets no right
		// margin.
		if (channls.size() > selectionHolder.firstChannelLayout.getChildCount()) {
			int remain = selectionHolder.firstChannelLayout.getChildCount();
			for (int i = 0; i < channls.size() - remain; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.FIT_XY);
				selectionHolder.firstChannelLayout.addView(imageView);
				// addView comes first because LinearLayout assigns default
				// LinearLayout.LayoutParams when a child is added; before that, getLayoutParams
				// returns null and the cast and writes below would fail.
				LayoutParams params = (LayoutParams) imageView.getLayoutParams();
				params.height = ViewUtils.dp2px(context, 17);
				params.width = ViewUtils.dp2px(context, 27);
				if (i != channls.size() - remain - 1)
					params.rightMargin = ViewUtils.dp2px(context, 5);
				imageView.setLayoutParams(params);
			}
		} else if (channls.size() < selectionHolder.firstChannelLayout.getChildCount()) {
			// Removes children from the end, stepping index down each time, until the child count
			// equals the URL count. For example, five children and two URLs remove indexes 4, 3
			// and 2.
			int index = selectionHolder.firstChannelLayout.getChildCount() - 1;
			while (selectionHolder.firstChannelLayout.getChildCount() - channls.size() > 0) {
				selectionHolder.firstChannelLayout
						.removeView(selectionHolder.firstChannelLayout.getChildAt(index));
				index--;
			}
		}
		// Relies on the reconcile step above: child i now exists for every URL i, and each image
		// is loaded into its matching view.
		for (int i = 0; i < channls.size(); i++) {
			ImageView view = (ImageView) selectionHolder.firstChannelLayout.getChildAt(i);
			ImageLoaderUtils.loadImage(context, channls.get(i), view);
		}
		// Label chips are rebuilt from scratch on every bind; removeAllViews clears chips left by
		// an earlier cinema bound into this recycled view.
		if (cinema.labels.size() > 0) {
			selectionHolder.firstLabelLayout.setVisibility(View.VISIBLE);
			selectionHolder.firstLabelLayout.removeAllViews();
			for (int i = 0; i < cinema.labels.size(); i++) {
				TextView textView = new TextView(context);
				textView.setText(cinema.labels.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0,
						ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ff5500"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_app_color_no_corner_bg);
				textView.setGravity(Gravity.CENTER);
				selectionHolder.firstLabelLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				// Every chip but the last gets a 5dp right gap, so the row of chips ends flush.
				if(i != cinema.labels.size()-1)
					 params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		} else {
			selectionHolder.firstLabelLayout.setVisibility(View.GONE);
		}
		// Activity tags use white text on a red rounded background and are built the same way as
		// the orange label chips.
		if (cinema.activitys.size() > 0) {
			selectionHolder.firstActivityLayout.setVisibility(View.VISIBLE);
			selectionHolder.firstActivityLayout.removeAllViews();
			for (int i = 0; i < cinema.activitys.size(); i++) {
				TextView textView = new TextView(context);
				textView.setText(cinema.activitys.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0,
						ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_color_red_radius_2dp);
				textView.setGravity(Gravity.CENTER);
				selectionHolder.firstActivityLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		} else {
			selectionHolder.firstActivityLayout.setVisibility(View.GONE);
		}
		// 第二家影院
		CinemaV2 cinema2 = cinemas.get(1);
		// The second slot is filled from index 1, which exists because the caller passes only
		// lists of two or more.
		selectionHolder.secondLayout.setTag(cinema2);
		selectionHolder.secondNameText.setText(cinema2.name);
		selectionHolder.secondAddressText.setText(cinema2.address);
		if (cinema2.price.indexOf(".") > 0) {
			cinema2.price = cinema2.price.replaceAll("0+?$", "");// 去掉多余的0
			cinema2.price = cinema2.price.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		selectionHolder.secondPriceText.setText(cinema2.price);
		cinema2.length.length();
		selectionHolder.secondDistanceText.setText(cinema2.length);
		// Unlike the first slot, an empty title here also hides the comparison text.
		if (cinema2.channelTitle.equals("0家比价") || cinema2.channelTitle.equals("")){
			selectionHolder.secondParityText.setVisibility(View.GONE);
		}else {
			selectionHolder.secondParityText.setVisibility(View.VISIBLE);
			selectionHolder.secondParityText.setText(cinema2.channelTitle);
		}
		
		if (TextUtils.isEmpty(cinema2.label)
				|| (!TextUtils.isEmpty(cinema2.label) && !cinema2.label
						.equals("0"))) {
			selectionHolder.secondSeatText.setVisibility(View.GONE);
		} else {
			selectionHolder.secondSeatText.setVisibility(View.VISIBLE);
		}
		// 分组
		if (cinema2.hasGroupOn.equals("1")) {
			selectionHolder.secondGroupText.setVisibility(View.VISIBLE);
		} else {
			selectionHolder.secondGroupText.setVisibility(View.GONE);
		}
		ArrayList<String> channls2 = cinema2.specialChannles;
		// Second-slot icons follow the same 68dp cap and reconcile steps as the first slot, using
		// the second strip's own views.
		if (channls2.size() > 2) {
			LayoutParams params = (LayoutParams) selectionHolder.secondChannelScroll
					.getLayoutParams();
			int containerWidth = ViewUtils.dp2px(context, 14);
			int imageWidth = ViewUtils.dp2px(context, 27);
			int totalWidth = imageWidth * 2 + containerWidth;
			params.width = totalWidth;
			selectionHolder.secondChannelScroll.setLayoutParams(params);
		}
		if (channls2.size() > selectionHolder.secondChannelLayout.getChildCount()) {
			int remain = selectionHolder.secondChannelLayout.getChildCount();
			for (int i = 0; i < channls2.size() - remain; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.FIT_XY);
				selectionHolder.secondChannelLayout.addView(imageView);
				LayoutParams params = (LayoutParams) imageView.getLayoutParams();
				params.height = ViewUtils.dp2px(context, 17);
				params.width = ViewUtils.dp2px(context, 27);
				if (i != channls2.size() - remain - 1)
					params.rightMargin = ViewUtils.dp2px(context, 5);
				imageView.setLayoutParams(params);
			}
		} else if (channls2.size() < selectionHolder.secondChannelLayout.getChildCount()) {
			int index = selectionHolder.secondChannelLayout.getChildCount() - 1;
			while (selectionHolder.secondChannelLayout.getChildCount() - channls2.size() > 0) {
				selectionHolder.secondChannelLayout
						.removeView(selectionHolder.secondChannelLayout.getChildAt(index));
				index--;
			}
		}
		for (int i = 0; i < channls2.size(); i++) {
			ImageView view = (ImageView) selectionHolder.secondChannelLayout.getChildAt(i);
			ImageLoaderUtils.loadImage(context, channls2.get(i), view);
		}
		// Second-slot labels always take a right margin, while the second slot's activity tags
		// drop it on the last tag.
		if (cinema2.labels.size() > 0) {
			selectionHolder.secondLabelLayout.setVisibility(View.VISIBLE);
			selectionHolder.secondLabelLayout.removeAllViews();
			for (int i = 0; i < cinema2.labels.size(); i++) {
				TextView textView = new TextView(context);
				textView.setText(cinema2.labels.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0,
						ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ff5500"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_app_color_no_corner_bg);
				textView.setGravity(Gravity.CENTER);
				selectionHolder.secondLabelLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		} else {
			selectionHolder.secondLabelLayout.setVisibility(View.GONE);
		}
		if (cinema2.activitys.size() > 0) {
			selectionHolder.secondActivityLayout.setVisibility(View.VISIBLE);
			selectionHolder.secondActivityLayout.removeAllViews();
			for (int i = 0; i < cinema2.activitys.size(); i++) {
				TextView textView = new TextView(context);
				textView.setText(cinema2.activitys.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0,
						ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_color_red_radius_2dp);
				textView.setGravity(Gravity.CENTER);
				selectionHolder.secondActivityLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				if (i != cinema2.activitys.size()-1) 
					params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		} else {
			selectionHolder.secondActivityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for a collection with exactly one cinema. The first slot is hidden and that cinema is
	 * drawn in the second slot, whose container id maps to the second case in onClick.
	 */
	private void bindSelectionSingle(SelectionHolder selectionHolder,
			ArrayList<CinemaV2> cinemas) {
		CinemaV2 cinema = cinemas.get(0);
		// 第一家影院
		selectionHolder.firstLayout.setVisibility(View.GONE);
		// 第二家影院
		CinemaV2 cinema2 = cinema;
		// Because the second container is tagged, a tap here opens the details of the only
		// collected cinema.
		selectionHolder.secondLayout.setTag(cinema2);
		selectionHolder.secondNameText.setText(cinema2.name);
		selectionHolder.secondAddressText.setText(cinema2.address);
		if (cinema2.price.indexOf(".") > 0) {
			cinema2.price = cinema2.price.replaceAll("0+?$", "");// 去掉多余的0
			cinema2.price = cinema2.price.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		selectionHolder.secondPriceText.setText(cinema2.price);
		selectionHolder.secondDistanceText.setText(cinema2.length);
		// As in the first slot of the pair, an empty title leaves the comparison text unchanged.
		if (cinema2.channelTitle.equals("0家比价"))
			selectionHolder.secondParityText.setVisibility(View.GONE);
		else if (!cinema2.channelTitle.equals("")) {
			selectionHolder.secondParityText.setVisibility(View.VISIBLE);
			selectionHolder.secondParityText.setText(cinema2.channelTitle);
		}
		if (TextUtils.isEmpty(cinema2.label)
				|| (!TextUtils.isEmpty(cinema2.label) && !cinema2.label
						.equals("0"))) {
			selectionHolder.secondSeatText.setVisibility(View.GONE);
		} else {
			selectionHolder.secondSeatText.setVisibility(View.VISIBLE);
		}
		// 分组
		if (cinema2.hasGroupOn.equals("1")) {
			selectionHolder.secondGroupText.setVisibility(View.VISIBLE);
		} else {
			selectionHolder.secondGroupText.setVisibility(View.GONE);
		}
		ArrayList<String> channls2 = cinema2.specialChannles;
		// Same width rule as the pair binding: more than two icons cap the strip at 68dp.
		if (channls2.size() > 2) {
			LayoutParams params = (LayoutParams) selectionHolder.secondChannelScroll
					.getLayoutParams();
			int containerWidth = ViewUtils.dp2px(context, 14);
			int imageWidth = ViewUtils.dp2px(context, 27);
			int totalWidth = imageWidth * 2 + containerWidth;
			params.width = totalWidth;
			selectionHolder.secondChannelScroll.setLayoutParams(params);
		}
		if (channls2.size() > selectionHolder.secondChannelLayout.getChildCount()) {
			int remain = selectionHolder.secondChannelLayout.getChildCount();
			for (int i = 0; i < channls2.size() - remain; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.FIT_XY);
				selectionHolder.secondChannelLayout.addView(imageView);
				LayoutParams params = (LayoutParams) imageView.getLayoutParams();
				params.height = ViewUtils.dp2px(context, 17);
				params.width = ViewUtils.dp2px(context, 27);
				if (i != channls2.size() - remain - 1)
					params.rightMargin = ViewUtils.dp2px(context, 5);
				imageView.setLayoutParams(params);
			}
		} else if (channls2.size() < selectionHolder.secondChannelLayout.getChildCount()) {
			int index = selectionHolder.secondChannelLayout.getChildCount() - 1;
			while (selectionHolder.secondChannelLayout.getChildCount() - channls2.size() > 0) {
				selectionHolder.secondChannelLayout
						.removeView(selectionHolder.secondChannelLayout.getChildAt(index));
				index--;
			}
		}
		for (int i = 0; i < channls2.size(); i++) {
			ImageView view = (ImageView) selectionHolder.secondChannelLayout.getChildAt(i);
			ImageLoaderUtils.loadImage(context, channls2.get(i), view);
		}
		if (cinema2.labels.size() > 0) {
			selectionHolder.secondLabelLayout.setVisibility(View.VISIBLE);
			selectionHolder.secondLabelLayout.removeAllViews();
			for (int i = 0; i < cinema2.labels.size(); i++) {
				TextView textView = new TextView(context);
				textView.setText(cinema2.labels.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0,
						ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ff5500"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_app_color_no_corner_bg);
				textView.setGravity(Gravity.CENTER);
				selectionHolder.secondLabelLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		} else {
			selectionHolder.secondLabelLayout.setVisibility(View.GONE);
		}
		if (cinema2.activitys.size() > 0) {
			selectionHolder.secondActivityLayout.setVisibility(View.VISIBLE);
			selectionHolder.secondActivityLayout.removeAllViews();
			for (int i = 0; i < cinema2.activitys.size(); i++) {
				TextView textView = new TextView(context);
				textView.setText(cinema2.activitys.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0,
						ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_color_red_radius_2dp);
				textView.setGravity(Gravity.CENTER);
				selectionHolder.secondActivityLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				if (i != cinema2.activitys.size()-1) 
					params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		} else {
			selectionHolder.secondActivityLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds a plain cinema row from the CinemaV2 at position. The steps match one slot of the
	 * collection binding, with the collected marker added at the end.
	 */
	private void bindCinemaItem(int position, CinemaHolder holder) {
		CinemaV2 cinema = (CinemaV2) items.get(position);
		// Stored here so onClick can build the detail intent from the tapped row without going
		// back to items.
		holder.itemLayout.setTag(cinema);
		holder.nameText.setText(cinema.name);
		holder.addressText.setText(cinema.address);
		// Same in-place trim as the collection slots, so "58.0" is shown and stored as "58".
		if (cinema.price.indexOf(".") > 0) {
			cinema.price = cinema.price.replaceAll("0+?$", "");//去掉多余的0
			cinema.price = cinema.price.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		holder.priceText.setText(cinema.price);
		holder.distanceText.setText(cinema.length);
		if (cinema.channelTitle.equals("0家比价") || cinema.channelTitle.equals(""))
			holder.parityText.setVisibility(View.GONE);
		else {
			holder.parityText.setVisibility(View.VISIBLE);
			holder.parityText.setText(cinema.channelTitle);
		}
		if (TextUtils.isEmpty(cinema.label)
				|| (!TextUtils.isEmpty(cinema.label) && !cinema.label
						.equals("0"))) {
			holder.antipodeText.setVisibility(View.GONE);
		} else {
			holder.antipodeText.setVisibility(View.VISIBLE);
		}
		if (cinema.hasGroupOn.equals("1")) {
			holder.groupText.setVisibility(View.VISIBLE);
		} else {
			holder.groupText.setVisibility(View.GONE);
		}
		holder.groupText.setVisibility(View.GONE);
		// Keeps a reference to this cinema's list in the shared field, then sizes and fills the
		// icon strip the same way the collection slots do.
		specialChannels = cinema.specialChannles;
		if (specialChannels.size() > 2) {
			LayoutParams params = (LayoutParams) holder.channelScroll.getLayoutParams();
			int containerWidth = ViewUtils.dp2px(context, 14);
			int imageWidth = ViewUtils.dp2px(context, 27);
			int totalWidth = imageWidth * 2 + containerWidth;
			params.width = totalWidth;
			holder.channelScroll.setLayoutParams(params);
		}
		// Example: a recycled row with four icons bound to a cinema with one channel removes
		// indexes 3, 2 and 1, leaving one view for the single URL.
		if (specialChannels.size() > holder.channelLayout.getChildCount()) {
			int remain = holder.channelLayout.getChildCount();
			for (int i = 0; i < specialChannels.size() - remain; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.FIT_XY);
				holder.channelLayout.addView(imageView);
				LayoutParams params = (LayoutParams) imageView.getLayoutParams();
				params.height = ViewUtils.dp2px(context, 17);
				params.width = ViewUtils.dp2px(context, 27);
				if (i != specialChannels.size() - remain - 1)
					params.rightMargin = ViewUtils.dp2px(context, 5);
				imageView.setLayoutParams(params);
			}
		} else if (specialChannels.size() < holder.channelLayout.getChildCount()) {
			int index = holder.channelLayout.getChildCount() - 1;
			while (holder.channelLayout.getChildCount() - specialChannels.size() > 0) {
				holder.channelLayout.removeView(holder.channelLayout.getChildAt(index));
				index --;
			}
		}
		//加载图片
		for(int i = 0;i < specialChannels.size();i++){
			ImageView view = (ImageView) holder.channelLayout.getChildAt(i);
			ImageLoaderUtils.loadImage(context, specialChannels.get(i), view);
		}
		// Labels here always get a right margin, including the last one, unlike the activity tags
		// below.
		if(cinema.labels.size() > 0){
			holder.labelLayout.setVisibility(View.VISIBLE);
			holder.labelLayout.removeAllViews();
			for(int i = 0;i < cinema.labels.size();i++){
				TextView textView = new TextView(context);
				textView.setText(cinema.labels.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0, ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ff5500"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_app_color_no_corner_bg);
				textView.setGravity(Gravity.CENTER);
				holder.labelLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		}else{
			holder.labelLayout.setVisibility(View.GONE);
		}
		
		if (cinema.activitys.size() > 0) {
			holder.activityLayout.setVisibility(View.VISIBLE);
			holder.activityLayout.removeAllViews();
			for (int i = 0; i < cinema.activitys.size(); i++) {
				TextView textView = new TextView(context);
				textView.setText(cinema.activitys.get(i));
				textView.setPadding(ViewUtils.dp2px(context, 5), 0,
						ViewUtils.dp2px(context, 5), 0);
				textView.setTextColor(Color.parseColor("#ffffff"));
				textView.setTextSize(11);
				textView.setBackgroundResource(R.drawable.shape_color_red_radius_2dp);
				textView.setGravity(Gravity.CENTER);
				holder.activityLayout.addView(textView);
				LayoutParams params = (LayoutParams) textView.getLayoutParams();
				if (i != cinema.activitys.size()-1) 
					params.rightMargin = ViewUtils.dp2px(context, 5);
				textView.setLayoutParams(params);
			}
		} else {
			holder.activityLayout.setVisibility(View.GONE);
		}
		//是否收藏
		if(cinema.isCollected){
			// The marker is set both ways on every bind, so a recycled row never shows another
			// cinema's marker.
			holder.collectedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.collectedIcon.setVisibility(View.GONE);
		}
	}

    /**
     * 影院holder
     */
    class CinemaHolder{
		/**
		 * Holder for a plain cinema row. It is filled once at inflation and kept in the view's
		 * tag, so later binds skip findViewById.
		 */
		TextView nameText;	//影院名称
		TextView priceText;	//影院价格
		TextView addressText;	//影院地址
		TextView distanceText;	//距离
		TextView parityText;	//比价
		
		TextView groupText;	//影院优惠
		TextView antipodeText;	//反人性化
		
		TextView goldSeatText;	//黄金
		TextView discountText;	//特惠
		TextView preferenceText;	//优选
		
		LinearLayout itemLayout;	//item主体部分
		LinearLayout channelLayout;	//特殊标识的容器
		LinearLayout labelLayout;
		LinearLayout activityLayout;
		
		HorizontalScrollView channelScroll;	//容器
		
		View lineView;
		
		ImageView collectedIcon;	//是否收藏过
	}

    /**
     * 收藏选择holder
     */
    class SelectionHolder{
    	
    	/**
    	 * Holder for the collection block. The first-slot and second-slot views mirror each other,
    	 * and moreLayout opens the full collection list.
    	 */
    	LinearLayout firstLayout;	//item主体部分
    	LinearLayout moreLayout;	//查看更多收藏
    	LinearLayout firstChannelLayout;	//第一家影院的特殊标识
    	LinearLayout firstLabelLayout;	
    	LinearLayout firstActivityLayout;
    	
    	HorizontalScrollView firstChannelScroll; //第一家影院的特殊标识的容器
    	
    	TextView firstNameText;	//第一家影院影院名称
    	TextView firstPriceText;	//第一家影院价格
    	TextView firstAddressText;	//第一家影院地址
    	TextView firstDistanceText;	//第一家影院距离
    	TextView firstParityText;	//第一家影院比价
    	TextView firstGroupText;	//第一家影院分组
    	TextView firstSeatText;	//第一家影院反人性化
    	
    	TextView firstGoldSeatText;	//第一家影院黄金
    	TextView firstDiscountText;	//第一家影院特惠
    	TextView firstPreferenceText;	//第一家影院优选
    	
    	LinearLayout secondLayout;	//item主体部分
    	LinearLayout secondChannelLayout;	//特殊标识的容器
    	LinearLayout secondLabelLayout;
    	LinearLayout secondActivityLayout;
    	
    	HorizontalScrollView secondChannelScroll; //第二家影院的特殊标识的容器
    	
    	TextView secondNameText;	//第二家影院影院名称
    	TextView secondPriceText;	//第二家影院价格
    	TextView secondAddressText;	//第二家影院地址
    	TextView secondDistanceText;	//第二家影院距离
    	TextView secondParityText;	//第二家影院比价
    	TextView secondGroupText;	//第二家影院分组
    	TextView secondSeatText;	//第二家影院反人性化
    	
    	TextView secondGoldSeatText;	//第二家影院黄金
    	TextView secondDiscountText;	//第二家影院特惠
    	TextView secondPreferenceText;	//第二家影院优选
    	
    	
    	
    }
    
    /**
     * 距离/价格 选择 holder
     */
    class DistanceHolder{
    	/**
    	 * The only view the sort bar needs; it is kept in a holder so the bar recycles like the
    	 * other rows.
    	 */
    	TextView sortText;  //距离、价格的排序
    }
    
    /**
     * 腾讯广告holder
     */
    class TencentAdHolder {
    	/**
    	 * Holder for a Tencent ad row. Binding goes through AQuery lookups by id, and
    	 * contentLayout is the view passed to the exposure report.
    	 */
    	TextView nameText;		//广告名称
    	TextView descText;		//广告描述
    	ImageView adImage;	//广告图片
    	ImageView logoImage;	//腾讯logo
    	LinearLayout contentLayout;	//腾讯广告整个条目，用于绑定事件
	}
    
    /**
     * 百度广告holder
     */
    class BaiduAdHolder{
    	/**
    	 * Same views as the Tencent holder over the same layout, but a distinct class to match
    	 * TYPE_BAIDU_AD; contentLayout receives the click listener.
    	 */
    	TextView nameText;
    	TextView descText;
    	ImageView adImage;
    	ImageView logoImage;
    	LinearLayout contentLayout;
    }
    
    /**
     * Dispatches on the clicked view's id. The three cinema cases read the CinemaV2 stored in the
     * view's tag during binding and pass its id, name and group-on flag, together with the stored
     * movie, city and day.
     */
    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
    		case R.id.cinema_item_main_frag_selection_first_linear:
    			CinemaV2 cinema = (CinemaV2) v.getTag();
    			Intent intent = new Intent(context,CinemaDetailsActivity.class);
    			intent.putExtra("cinemaId", cinema.cinemaId);
    			intent.putExtra("cinemaName", cinema.name);
    			intent.putExtra("hasgroupon", cinema.hasGroupOn);
    			intent.putExtra("movieId", movieId);
    			intent.putExtra("cityid", cityId);
    			intent.putExtra("detailday", detailDay);
    			// Collection slots open the details with a plain startActivity, so no result comes
    			// back here.
    			context.startActivity(intent);
    			break;
    		case R.id.cinema_item_main_frag_selection_second_linear:
    			CinemaV2 cinema2 = (CinemaV2) v.getTag();
    			Intent intent2 = new Intent(context,CinemaDetailsActivity.class);
    			intent2.putExtra("cinemaId", cinema2.cinemaId);
    			intent2.putExtra("cinemaName", cinema2.name);
    			intent2.putExtra("hasgroupon", cinema2.hasGroupOn);
    			intent2.putExtra("movieId", movieId);
    			intent2.putExtra("cityid", cityId);
    			intent2.putExtra("detailday", detailDay);
    			context.startActivity(intent2);
    			break;
    		case R.id.item_cinema_frag_selection_more_linear:
    			// The more link carries only the stored coordinates; the movie, city and day
    			// values are not passed.
    			Intent intent3 = new Intent(context,MyCollectionActivity.class);
    			intent3.putExtra("latitude", latitude);
    			intent3.putExtra("longitude", longitude);
    			context.startActivity(intent3);
    			break;
    		case R.id.item_cinema_frag_normal_linear:
    			CinemaV2 cinema3 = (CinemaV2) v.getTag();
    			// Plain rows start the details for a result with request code 1002. This needs
    			// context to be an Activity, because it is cast below, and the result goes to that
    			// Activity's onActivityResult.
    			Intent intent4 = new Intent(context,CinemaDetailsActivity.class);
    			intent4.putExtra("cinemaId", cinema3.cinemaId);
    			intent4.putExtra("cinemaName", cinema3.name);
    			intent4.putExtra("hasgroupon", cinema3.hasGroupOn);
    			intent4.putExtra("movieId", movieId);
    			intent4.putExtra("cityid", cityId);
    			intent4.putExtra("detailday", detailDay);
    			((Activity)context).startActivityForResult(intent4,1002);
    			//友盟统计
    			// Clicks are counted under this exact event id, so renaming it starts a new count.
    			MobclickAgent.onEvent(context, "Cinemalist_page_cinemaclick");

    			break;
    		// Clicks on any other view id are ignored.
    		default:
    			break;
    	}
	}
}

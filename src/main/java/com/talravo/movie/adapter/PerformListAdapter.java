/*
 * Backs a list of performances that may be interleaved with recommendation tag rows: an Integer
 * element marks a tag row and a PerformDetailData element marks a performance row. setItems must
 * be called before the list asks for a count, because getCount reads the list directly. getView
 * fills rows through view holders and stores each row's position as a tag on the buy button and on
 * the row container. One shared click listener reads that tag back and opens either the order page
 * or the detail page.
 */
package com.talravo.movie.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.PerformDetailActivity;
import com.talravo.movie.activitys.PerformOrderPayActivity;
import com.talravo.movie.models.PerformDetailData;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 演出列表
 */
public class PerformListAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Mixed list where Integer entries become tag rows and every other entry is cast to
	 * PerformDetailData when bound.
	 */
	private ArrayList<Object> items;

	/**
	 * Category handed to the opened pages; when it is empty, each item's own category is sent
	 * instead.
	 */
	private String categoryId;


	public PerformListAdapter(Context context,String categoryId) {
		this.context = context;
		this.categoryId=categoryId;
	}

	/**
	 * 设置数据源
	 * 
	 * @param items
	 */
	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}

	@Override
	public int getItemViewType(int position) {
			// The row type comes from the element's runtime class, e.g. an Integer at position 3
			// gives ITEM_TYPE_RECOMMEND_TAG and a PerformDetailData gives ITEM_TYPE_PERFORM.
			return items.get(position) instanceof Integer ? ITEM_TYPE_RECOMMEND_TAG : ITEM_TYPE_PERFORM;
	}

	private final int ITEM_TYPE_PERFORM = 0;
	private final int ITEM_TYPE_RECOMMEND_TAG = 1;
	private final int ITEM_TYPE_EMPTY = 2;

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 and 1 here, so recycled views are only
		// reused for rows of the same type.
		return 2;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		// Layouts are inflated and holders created only for new rows; recycled rows reuse the
		// holder kept in the view tag.
		if (convertView == null) {
			if (type == ITEM_TYPE_PERFORM) {
				convertView = View.inflate(context,
						R.layout.perform_frag_no_data_adapter_view, null);

				PerformItemHolder holder = new PerformItemHolder();

				holder.buyButton = (TextView) convertView
						.findViewById(R.id.perform_buy_btn);
				
				holder.topLineView = convertView.findViewById(R.id.perform_adapter_item_top_line);
				
				holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.perform_adatper_item_container);
				
				holder.discountView = (TextView) convertView
						.findViewById(R.id.perform_adapter_item_cheat_instrument);

				holder.performNameView = (TextView) convertView
						.findViewById(R.id.perform_adapter_perform_name);

				holder.playTimeView = (TextView) convertView
						.findViewById(R.id.perform_adapter_item_play_time);
				
				holder.addressView = (TextView) convertView.findViewById(R.id.perform_adatper_item_play_address);
				
				holder.priceView = (TextView) convertView.findViewById(R.id.perform_adapter_item_price_tv);
				
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.perform_adapter_item_image_view);

				convertView.setTag(holder);

			}else{
				convertView = View.inflate(context, R.layout.perform_recommend_tag_view, null);
				
				RecommendTagHolder holder = new RecommendTagHolder();
				
				holder.containerView = (LinearLayout) convertView.findViewById(R.id.perform_recommend_tag_view_container);
				
				convertView.setTag(holder);
			}
		}

		
			// Tag rows need nothing beyond their inflated layout, so only performance rows are
			// bound.
			if (type == ITEM_TYPE_PERFORM) {
				PerformItemHolder holder = (PerformItemHolder) convertView	.getTag();
				
				PerformDetailData item = (PerformDetailData) items.get(position);
				
				// The poster loads only when a URL exists, with a place icon as placeholder and
				// loader type 4.
				if (!TextUtils.isEmpty(item.performanceImg)) {
					ImageLoaderUtils.loadImageByType(context, item.performanceImg, holder.imageView,
							R.mipmap.a_perform_place_icon, 4);
				}
				
				// The top divider is hidden only for the first row, e.g. position 0 shows no line
				// while position 1 does.
				if(position==0){
					holder.topLineView.setVisibility(View.GONE);
				}else{
					holder.topLineView.setVisibility(View.VISIBLE);
				}
				
				// The buy button's look follows the status code: 1 and 4 get image backgrounds,
				// and 2 and 5 get a transparent background with grey text. Other codes change
				// nothing on the button.
				if("1".equals(item.status)){//售票中
					holder.buyButton.setBackgroundResource(R.drawable.selector_gou_piao_icon);
					holder.buyButton.setClickable(true);
					holder.buyButton.setText("");
					holder.buyButton.setVisibility(View.VISIBLE);
				}else if("2".equals(item.status)){
					holder.buyButton.setClickable(true);
					holder.buyButton.setBackgroundColor(Color.TRANSPARENT);
					holder.buyButton.setText("");
					holder.buyButton.setTextColor(Color.parseColor("#838383"));
					holder.buyButton.setVisibility(View.VISIBLE);
				}else if("4".equals(item.status)){//预售中
					holder.buyButton.setBackgroundColor(Color.TRANSPARENT);
					holder.buyButton.setClickable(false);
					holder.buyButton.setText("");
					holder.buyButton.setTextColor(Color.parseColor("#838383"));
					holder.buyButton.setBackgroundResource(R.drawable.selector_yu_shou_icon);
					// In status 4 these later calls override the earlier ones, so the button ends
					// up clickable with the presale background.
					holder.buyButton.setClickable(true);
					holder.buyButton.setText("");
					holder.buyButton.setVisibility(View.VISIBLE);
				}else if("5".equals(item.status)){
					holder.buyButton.setClickable(false);
					holder.buyButton.setBackgroundColor(Color.TRANSPARENT);
					holder.buyButton.setText("");
					holder.buyButton.setTextColor(Color.parseColor("#838383"));
					holder.buyButton.setVisibility(View.VISIBLE);
				}
				
				// The click listener finds its item through this position tag, so the tag has to
				// be reset on every bind of a recycled row.
				holder.buyButton.setTag(position);
				holder.buyButton.setOnClickListener(clickListener);
				
				holder.containerLayout.setTag(position);
				holder.containerLayout.setOnClickListener(clickListener);
				
				if (!TextUtils.isEmpty(item.discountName)) {
					
					// A dot after the first character splits the discount text into two spans,
					// e.g. "8.5" draws "8" in the big style and ".5" in the small one. A dot at
					// index 0, or no dot at all, shows plain text.
					if ((item.discountName).indexOf(".") > 0) {
						SpannableString ss = new SpannableString(	item.discountName);
						ss.setSpan(new TextAppearanceSpan(context,	R.style.zhe_kou_big), 0,
								(item.discountName).indexOf("."),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						ss.setSpan(new TextAppearanceSpan(context,R.style.zhe_kou_small),
								(item.discountName).indexOf("."),item.discountName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.discountView.setVisibility(View.VISIBLE);
						holder.discountView.setText(ss);

					} else {
						holder.discountView.setText(item.discountName);
						holder.discountView.setVisibility(View.VISIBLE);
					}

				} else {
					holder.discountView.setVisibility(View.GONE);
				}
				
				// These fields are set on every bind, so values from a recycled row are always
				// replaced.
				holder.playTimeView.setText(item.playList);
				
				holder.performNameView.setText(item.performanceName);
				
				holder.addressView.setText(item.placeName);
				holder.priceView.setText(item.price);
			}

			
		return convertView;
	}

	class PerformItemHolder {
		private ImageView imageView;
		private TextView discountView;
		private TextView performNameView;
		private TextView playTimeView;
		private TextView addressView;
		private TextView priceView;
		private TextView buyButton;
		private LinearLayout containerLayout;
		private View topLineView;
	}
	
	
	
	
	
	
	/**
	 * One listener is shared by all rows, and it tells buy-button clicks from row clicks by view
	 * id.
	 */
	private ItemClickListener clickListener = new ItemClickListener();

	class ItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Statuses 1 and 4 open the order page, with the adapter's category taking priority
			// over the item's. Status 2 opens the detail page for a result with request code 100,
			// and other statuses do nothing.
			case R.id.perform_buy_btn: {//购票  预约
				int position = (Integer)v.getTag();
				
				
				Object item = items.get(position);
				
				
				if (item instanceof PerformDetailData) {
					PerformDetailData data = (PerformDetailData) items.get(position);

					if ("1".equals(data.status)||"4".equals(data.status)) {//购票和预售
						// The order page opens, and the analytics event is recorded, only when the
						// throttle check reports no rapid click.
						if(!ClickThrottle.isRapidClick()){
						Intent intent = new Intent(context,PerformOrderPayActivity.class);
						intent.putExtra("performanceid", data.performanceID);
						if(!TextUtils.isEmpty(categoryId)){
							intent.putExtra("categoryId", categoryId);
						}else{
							intent.putExtra("categoryId", data.categoryid);
						}
						
						intent.putExtra("showName",data.performanceName);
						intent.putExtra("cityId", data.cityid);
						context.startActivity(intent);
						
						Map<String, String> map = new HashMap<String, String>();
						map.put("showName", data.performanceName);
						MobclickAgent.onEvent(context, "Showlist_page_ticketbuttonclick", map);
						}
					} else if("2".equals(data.status)){
						if (item instanceof PerformDetailData) {

							PerformDetailData data2 = (PerformDetailData) items
									.get(position);
							// Starting for a result requires the context to be an Activity.
							Intent intent = new Intent(context,PerformDetailActivity.class);
							intent.putExtra("performanceid", data2.performanceID);
							if(!TextUtils.isEmpty(categoryId)){
								intent.putExtra("categoryId", categoryId);
							}else{
								intent.putExtra("categoryId", data2.categoryid);
							}
							intent.putExtra("cityId", data2.cityid);
							intent.putExtra("position", position);
							((Activity)context).startActivityForResult(intent, 100);
						}
					}
				}
				break;
			}
				
				
			// A row tap opens the detail page for a performance row, behind the same throttle
			// check, and records a show-click analytics event.
			case R.id.perform_adatper_item_container:
				
				if(!ClickThrottle.isRapidClick()){
				int position = (Integer)v.getTag();
				
				Object item = items.get(position);
				
				if (item instanceof PerformDetailData) {
					PerformDetailData data = (PerformDetailData) items.get(position);
					

					Intent intent = new Intent(context, PerformDetailActivity.class);
					intent.putExtra("performanceid", data.performanceID);
					if(!TextUtils.isEmpty(categoryId)){
						intent.putExtra("categoryId", categoryId);
					}else{
						intent.putExtra("categoryId", data.categoryid);
					}
					intent.putExtra("cityId", data.cityid);
					intent.putExtra("position", position);
					((Activity)context).startActivityForResult(intent, 100);
					
					Map<String, String> map = new HashMap<String, String>();
					map.put("showName", data.performanceName);
					MobclickAgent.onEvent(context, "Showlist_page_showclick", map);
				}
				}
				break;
			}
			
			
		}
	}
	
	/**
	 * Holds the tag row's container; getView stores it but never fills it.
	 */
	class RecommendTagHolder{
		
		private LinearLayout containerView;
	}
}

/*
 * Fills the price-comparison list, one row per DiffChannels entry. A row shows an icon, a channel
 * name, a two-decimal price, an optional original price, a seat or offer note and an optional
 * ticket-issue time. Row 0 is styled as the cheapest: orange name, min-price icon and corner mark,
 * with no bottom view. The loading and goldSeatLoading flags switch matching rows to loading
 * views. Because the setters only change fields, the caller must call notifyDataSetChanged for
 * visible rows to redraw.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PriceDiffAdapter extends BaseAdapter {
	ArrayList<DiffChannels> channels;
	Context context;

	@Override
	public Object getItem(int position) {
		return getChannel(position);
	}
	
	public PriceDiffAdapter(Context context,ArrayList<DiffChannels> channels){
		this.context=context;
		this.channels=channels;
	}
	@Override
	public int getCount() {
		// The list must be non-null here, including after setChannels.
		return channels.size();
	}

	public DiffChannels getChannel(int pos) {
		return channels.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PriceDiffHolder holder;
		if(convertView==null){
			holder=new PriceDiffHolder();
			convertView=View.inflate(context, R.layout.dialog_price_diff_content, null);
			holder.icon=(ImageView)convertView.findViewById(R.id.expandable_child_icon);
			holder.business=(TextView)convertView.findViewById(R.id.expandable_child_buessiness);
			holder.money=(TextView)convertView.findViewById(R.id.expandable_child_money);
			holder.bottomView=convertView.findViewById(R.id.expandable_child_bottom_view);
			holder.corner=(ImageView)convertView.findViewById(R.id.expandable_child_corner);
			holder.extText = (TextView)convertView.findViewById(R.id.movie_group_buying_extstr);
			holder.originMoney = (TextView)convertView.findViewById(R.id.expandable_child_origin_money);
			holder.loadingContent = (LinearLayout) convertView.findViewById(R.id.loading_content);
			holder.priceContent = (LinearLayout) convertView.findViewById(R.id.price_content);
			holder.minPriceIcon = (ImageView) convertView.findViewById(R.id.expandable_child_min_price_pic);
			holder.chupiaoTime = (TextView) convertView.findViewById(R.id.expandable_child_chupiao_time);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.expandable_child_content);
			holder.goldSeatLoadingContent = (LinearLayout) convertView.findViewById(R.id.dialg_adapter_gold_seat_loading_content);
			convertView.setTag(holder);
		}else{
			holder=(PriceDiffHolder) convertView.getTag();
		}
		// Gold-seat rows (typeseat "0") and offer rows (preferencechannel "0") get a 30x18 dp
		// icon; other rows get 18x18 dp. Every row gets a 15 dp left margin. The size is set on
		// every bind because recycled rows keep the last size.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)holder.icon.getLayoutParams();
		if (channels.get(position).typeseat.equals("0")){
			param.width = ViewUtils.dp2px(context, 30);
			param.height = ViewUtils.dp2px(context, 18);
			param.leftMargin = ViewUtils.dp2px(context, 15);
			holder.icon.setLayoutParams(param);
		}else if(channels.get(position).preferencechannel.equals("0")){
			param.width = ViewUtils.dp2px(context, 30);
			param.height = ViewUtils.dp2px(context, 18);
			param.leftMargin = ViewUtils.dp2px(context, 15);
			holder.icon.setLayoutParams(param);
		}else{
			param.leftMargin = ViewUtils.dp2px(context, 15);
			param.width = ViewUtils.dp2px(context, 18);
			param.height = ViewUtils.dp2px(context, 18);
			holder.icon.setLayoutParams(param);
		}
		
		ImageLoaderUtils.loadImage(context, channels.get(position).icon, holder.icon);
		
		holder.business.setText(channels.get(position).typeName);
		
		holder.contentLayout.setBackgroundResource(R.drawable.dialog_price_diff_bg);
		// Default locale, at least two decimals and the default maximum of three: "35" shows as
		// "35.00", "35.5" as "35.50", "35.125" as "35.125". parseDouble throws on a null or
		// non-numeric price.
		DecimalFormat fnum = (DecimalFormat) DecimalFormat.getInstance();
		Double f = Double.parseDouble(channels.get(position).price);
		fnum.setMinimumFractionDigits(2);// 设置小数点后保留位数，不足补零 
		holder.money.setText(String.valueOf(fnum.format(f)));
		// typeId "1" labels the original price with the channel's own maxText; other types use the
		// fixed 原价 prefix.
		if(TextUtils.isEmpty(channels.get(position).maxPrice)){
			holder.originMoney.setVisibility(View.GONE);
		}else{
			if(channels.get(position).typeId.equals("1")){
				DiffChannels channel = channels.get(position);
				holder.originMoney.setText(channel.maxText + " " +  channel.maxPrice);
			}else{
				holder.originMoney.setText("原价 " + channels.get(position).maxPrice);
			}
			holder.originMoney.setVisibility(View.VISIBLE);
		}
		
		if(position == 0){
			holder.bottomView.setVisibility(View.GONE);
			holder.corner.setVisibility(View.VISIBLE);
		}else {
			holder.bottomView.setVisibility(View.VISIBLE);
			holder.corner.setVisibility(View.GONE);
		}
		
		// The gold-seat check comes first, then the offer check, then extstr, so a row matching
		// more than one shows only the first. The count branches reset the background to 0 so that
		// a recycled row loses the shape background set in the extstr branch. goldSeatCount "5"
		// shows as 剩5座.
		if (channels.get(position).typeseat.equals("0")){//金位选座
			if (goldSeatLoading){
				holder.extText.setVisibility(View.GONE);
				holder.goldSeatLoadingContent.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(channels.get(position).goldSeatCount)){
				holder.extText.setVisibility(View.VISIBLE);
				holder.goldSeatLoadingContent.setVisibility(View.GONE);
				holder.extText.setTextSize(12);
				holder.extText.setText("剩"+channels.get(position).goldSeatCount+"座");
				holder.extText.setBackgroundColor(0);
			}else{
				holder.extText.setVisibility(View.GONE);
				holder.goldSeatLoadingContent.setVisibility(View.GONE);
			}
		}else if(channels.get(position).preferencechannel.equals("0")){//特惠场次
			String num = channels.get(position).ticketplaytimenum;
			// A count of "0" or an empty count is shown as sold out, not as zero seats left.
			if(!TextUtils.isEmpty(num) && !num.equals("0")){
				holder.goldSeatLoadingContent.setVisibility(View.GONE);
				holder.extText.setVisibility(View.VISIBLE);
				holder.extText.setText("剩"+channels.get(position).ticketplaytimenum+"座");
				holder.extText.setBackgroundColor(0);
				holder.extText.setTextSize(12);
			}else{
				holder.goldSeatLoadingContent.setVisibility(View.GONE);
				holder.extText.setVisibility(View.VISIBLE);
				holder.extText.setText("特价票已售完");
				holder.extText.setBackgroundColor(0);
				holder.extText.setTextSize(12);
			}
		}else if(channels.get(position).extstr!=null&&!channels.get(position).extstr.equals("")){
			holder.extText.setText(channels.get(position).extstr);
			holder.extText.setVisibility(View.VISIBLE);
			holder.goldSeatLoadingContent.setVisibility(View.GONE);
			holder.extText.setBackgroundResource(R.drawable.shape_movie_child_item_preference);
		}else{
			holder.extText.setVisibility(View.GONE);
			holder.goldSeatLoadingContent.setVisibility(View.GONE);
		}
		
		
		if(position == 0){
			holder.minPriceIcon.setVisibility(View.VISIBLE);
			holder.business.setTextColor(Color.rgb(255, 85, 0));
		}else{
			holder.minPriceIcon.setVisibility(View.GONE);
			holder.business.setTextColor(Color.rgb(48, 48, 48));
		}
		String typeId = channels.get(position).typeId;
		// The issue time shows only on typeId "9" rows with a non-empty value; typeId must be
		// non-null, since equals is called on it.
		if(!TextUtils.isEmpty(channels.get(position).chuPiaoTime)){
			if(typeId.equals("9")){
				holder.chupiaoTime.setVisibility(View.VISIBLE);
				holder.chupiaoTime.setText(channels.get(position).chuPiaoTime);
			}else{
				holder.chupiaoTime.setVisibility(View.GONE);
			}
		}else{
			holder.chupiaoTime.setVisibility(View.GONE);
		}
		
		//typeId为3且正在加载时，显示加载中
		if(typeId.equals("3") && loading){
			holder.loadingContent.setVisibility(View.VISIBLE);
			holder.priceContent.setVisibility(View.GONE);
		}else{
			holder.loadingContent.setVisibility(View.GONE);
			holder.priceContent.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * loading is read only for typeId "3" rows, and goldSeatLoading only for gold-seat rows.
	 */
	private boolean loading = false;
	private boolean goldSeatLoading = false;
	
	public void setLoading(boolean b){
		loading = b;
	}
	
	public void setGoldSeatLoading(boolean b){
		goldSeatLoading = b;
	}
	
	/**
	 * Replaces the list reference without redrawing; follow with notifyDataSetChanged.
	 */
	public void setChannels(ArrayList<DiffChannels> channels){
		this.channels = channels;
	}
	
	class PriceDiffHolder{
		ImageView icon;
		TextView business;
		TextView money;
		TextView extText;
		TextView originMoney;
		TextView chupiaoTime;
		ImageView minPriceIcon;
		ImageView corner;
		LinearLayout contentLayout;
		LinearLayout loadingContent;
		LinearLayout priceContent;
		LinearLayout goldSeatLoadingContent;
		View bottomView;
	}

}

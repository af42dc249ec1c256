/*
 * Binds each SimpleActivityItem into a row of the activity-center list and opens the item's target
 * screen when the row is tapped. getView inflates a row once and caches its views in an
 * ActionCenterHolder. On every bind it loads the image, sets the name, builds the date range and
 * picks a status icon from the item's period code. It then picks a badge from hasAdd and from the
 * comma-separated id list stored under "hit_activity_id". The adapter is also each row's click
 * listener; the row's position is carried in the row layout's tag.
 */
package com.talravo.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.ActionCenterActivity;
import com.talravo.movie.activitys.ActionDetailActivity;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionCenterAdapter extends BaseAdapter implements View.OnClickListener{

	ActionCenterActivity activity;
	private ArrayList<SimpleActivityItem> items;

	double designWidth = 380;
	double designHeight = 648;
	
	/**
	 * The context must be an ActionCenterActivity, or the cast throws ClassCastException. The list
	 * is kept by reference, so changes to it show after the adapter is notified.
	 */
	public ActionCenterAdapter(Context context, ArrayList<SimpleActivityItem> items){
		activity=(ActionCenterActivity) context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for an item.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActionCenterHolder holder;
		// A new row is inflated only when there is nothing to recycle, so the pre-draw and click
		// listeners below are attached once per row view, not once per bind.
		if (convertView == null) {
			holder = new ActionCenterHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_activity_center_list, null);
			holder.image = (ImageView) convertView.findViewById(R.id.activity_image);
			holder.goingImage = (ImageView) convertView.findViewById(R.id.activity_is_going_image);
			holder.involvedImage = (ImageView) convertView.findViewById(R.id.activity_is_involved_image);
			holder.name = (TextView) convertView.findViewById(R.id.activity_name);
			holder.time = (TextView) convertView.findViewById(R.id.activity_time);
			holder.itemLinear = (LinearLayout) convertView.findViewById(R.id.activity_item_linear);
			holder.itemLinear.getViewTreeObserver().addOnPreDrawListener(new PreDrawLayoutListener(this, holder));
			holder.itemLinear.setOnClickListener(this);
			convertView.setTag(holder);
		}else {
			holder = (ActionCenterHolder) convertView.getTag();
		}
		if (holder != null) {
			SimpleActivityItem item = items.get(position);
			ImageLoaderUtils.loadImage(activity, item.image, holder.image);
			holder.name.setText(item.name);
			// The position tag is reset on every bind so that a recycled row reports the item it
			// now shows, not the one it was built for.
			holder.itemLinear.setTag(position);
			// Each branch turns the first 10 characters of a "yyyy-MM-dd..." string into
			// "yyyy.MM.dd"; both times need at least 10 characters. Period "1" gets the going
			// icon, "0" and "2" get the over icon, and "2" also gets the 已领完 suffix. "3" gets the
			// coming icon. Any other code leaves the text and icon from the row's previous item.
			if (item.period.equals("1")){
				holder.time.setText(item.startTime.replace("-", ".").substring(0,10)+" 至 "+item.endTime.replace("-", ".").substring(0,10));	
				holder.goingImage.setImageResource(R.mipmap.icon_action_center_going);
			}else if (item.period.equals("0")){
				holder.time.setText(item.startTime.replace("-", ".").substring(0,10)+" 至 "+item.endTime.replace("-", ".").substring(0,10));	
				holder.goingImage.setImageResource(R.mipmap.icon_action_center_over);
			}else if (item.period.equals("2")){
				holder.time.setText(item.startTime.replace("-", ".").substring(0,10)+" 至 "+item.endTime.replace("-", ".").substring(0,10) + " (已领完)");	
				holder.goingImage.setImageResource(R.mipmap.icon_action_center_over);
			}else if (item.period.equals("3")){
				holder.time.setText(item.startTime.replace("-", ".").substring(0,10)+" 至 "+item.endTime.replace("-", ".").substring(0,10));	
				holder.goingImage.setImageResource(R.mipmap.icon_action_center_coming);
			}
			// A joined item always shows the involved badge. A running item the user has not hit
			// shows the new badge. Every other case hides the badge but keeps its space.
			if(item.hasAdd.equals("1")){
				holder.involvedImage.setImageResource(R.mipmap.icon_action_center_involved);
				holder.involvedImage.setVisibility(View.VISIBLE);
			}else {
				if(item.period.equals("1")){
					boolean isHit = isHitActivity(item);
					if(isHit){
						holder.involvedImage.setVisibility(View.INVISIBLE);
					}else{
						holder.involvedImage.setImageResource(R.mipmap.action_center_new);
						holder.involvedImage.setVisibility(View.VISIBLE);
					}	
				}else{
					holder.involvedImage.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Matches the item id exactly against the stored comma-separated ids, so with "12,34" the id
	 * "12" is a hit but "1" is not.
	 */
	private boolean isHitActivity (SimpleActivityItem item){
		String ids = PreferenceUtils.getString("hit_activity_id", "");
		String[] array = ids.split(",");
		boolean b = false;
		for (int i=0; i<array.length; i++){
			if(item.id.equals(array[i])){
				b = true;
				break;
			}
		}
		return b;
	}

	class ActionCenterHolder {
		ImageView image;
		TextView name;
		TextView time;
		ImageView goingImage;
		ImageView involvedImage;
		LinearLayout itemLinear;
	}

	@Override
	public void onClick(View v) {
		Integer position;
		Intent intent;
		SimpleActivityItem item;
		switch (v.getId()) {
		case R.id.activity_item_linear:
			// The position comes from the tag set in getView.
			position = (Integer) v.getTag();
			item = items.get(position);
			// actType "0" opens the detail screen with request code 1, so the result returns to
			// ActionCenterActivity. actType "1" opens the light-app player only when action.type
			// is "2". Any other combination does nothing.
			if (item.actType.equals("0")){
				intent = new Intent(activity, ActionDetailActivity.class).putExtra("aid", item.id);
				activity.startActivityForResult(intent, 1);
			}else if (item.actType.equals("1")){
				if (item.action.type.equals("2")){
					String url = ActionDetailActivity.buildUrl(item.action.target, buildParams(item.id));
					intent = new Intent(activity, NewLightAppPlayer.class).putExtra("url", url).putExtra("text", item.action.intro).putExtra("typeName", "活动").putExtra("from", "action_center");
					activity.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Needs MyApplication.currentUser to be non-null, since uid is read from it without a check.
	 */
	private HashMap<String, Object> buildParams(String aid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", MyApplication.currentUser.uid);
		params.put("aid", aid);
		return params;
	}

}

/*
 * Shows one second-hand ticket listing. onCreate reads the listing, cinema, city and movie ids
 * from the intent and fires request 139. handleMessage receives a SecondHandDetail object for that
 * request and keeps it. bindData then fills the views found in initViews and replaces the title.
 * The phone button opens the dialer with the seller's number once the detail has loaded.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.SecondHandDetail;
import com.talravo.movie.utils.ImageLoaderUtils;

import java.util.HashMap;

/**
 * 二手票详情Activity
 * 
 */

public class SecondHandDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 二手票id
	private int secondHandId;
	// 影院id
	private String cinemaId;
	// 城市id
	private int cityId;
	// 电影id
	private String movieId;
	// 二手票详情
	private SecondHandDetail detail;
	// 电影名
	private TextView movieNameView;
	// 电影图标
	private ImageView moviePicView;
	// 结束时间
	private TextView endTimeView;
	// 影院名
	private TextView cinemaNameView;
	// 座位
	private TextView seatView;
	// 价格
	private TextView priceView;
	// 详细信息
	private TextView messageView;
	// 打电话按钮
	private TextView phoneCallButton;
	// 发布者姓名显示View
	private TextView hostNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setVisibility(View.VISIBLE);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		setTitle("二手票详情页");
		backLayout.setVisibility(View.GONE);
		Intent intent = getIntent();
		// Missing int extras default to 0. The cinema id is read from the "cinemanid" key.
		secondHandId = intent.getIntExtra("secondHandId", 0);
		cinemaId = intent.getStringExtra("cinemanid");
		cityId = intent.getIntExtra("cityid", 0);
		movieId = intent.getStringExtra("movieid");

		// The reply arrives in handleMessage with what 139, and initViews must have run by then
		// because bindData writes to its views.
		RequestHelper.request(this, 139, handler, new Object[]{});
	}

	/**
	 * 创建请求参数
	 */
	public HashMap<String, String> buildParams() {

		HashMap<String, String> map = new HashMap<String, String>();
		// Int ids become strings by concatenation, so a missing id is sent as "0".
		map.put("secondid", secondHandId + "");
		map.put("cinemaid", cinemaId);
		map.put("cityid", cityId + "");
		map.put("movieid", movieId);

		return map;
	}

	@Override
	public void initViews() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_second_hand_detail, null);
		movieNameView = (TextView) view
				.findViewById(R.id.second_hand_movie_name);
		moviePicView = (ImageView) view
				.findViewById(R.id.second_hand_movie_pic);
		endTimeView = (TextView) view.findViewById(R.id.second_hand_end_time);
		cinemaNameView = (TextView) view
				.findViewById(R.id.second_hand_cinema_name);
		seatView = (TextView) view.findViewById(R.id.second_hand_seat);
		priceView = (TextView) view.findViewById(R.id.second_hand_price);
		messageView = (TextView) view.findViewById(R.id.second_hand_message);
		hostNameView = (TextView) view.findViewById(R.id.second_hand_host_name);
		phoneCallButton = (TextView) view
				.findViewById(R.id.second_hand_phone_call);
		// 拨打电话监听
		phoneCallButton.setOnClickListener(this);
		contentContainer.addView(view);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 139:
			detail = (SecondHandDetail) msg.obj;
			// A null result leaves the views unchanged.
			if (detail != null) {
				bindData();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 将数据绑定到View上
	 */
	private void bindData() {
		movieNameView.setText(detail.movieName);
		priceView.setText(detail.price);
		endTimeView.setText(detail.endTime);
		// With a branch name, the cinema reads as the address followed by the branch in
		// parentheses, such as "Main St(North)". Otherwise only the address is shown.
		if (!TextUtils.isEmpty(detail.cinemaBranchName)) {
			cinemaNameView.setText(detail.address + "(" + detail.cinemaBranchName
					+ ")");
		} else {
			cinemaNameView.setText(detail.address);
		}
		seatView.setText(detail.seat);
		messageView.setText(detail.content);
		ImageLoaderUtils.loadImage(this, detail.picUrl, moviePicView);
		// The placeholder title set in onCreate is replaced by the listing title.
		setTitle(detail.title);
		hostNameView.setText(detail.hostName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.second_hand_phone_call:
			Log.i("", "拨打电话的方法调用了!");
			// 详情尚未加载时不处理
			if (detail == null) {
				break;
			}
			Log.i("", "phone:"+detail.phone);
			// An empty or missing number does nothing.
			if (detail.phone != null && !detail.phone.equals("")) {
				Uri uri = Uri.parse("" + detail.phone);
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}

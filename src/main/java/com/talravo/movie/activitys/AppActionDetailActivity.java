/*
 * Shows an app-exclusive offer detail page built from intent extras. "typeid" picks a fixed
 * picture and a text cleanup rule, "title" fills the heading, and "detail" fills the body. The
 * inflated view is added to the base activity's content container. The menu layout works as a back
 * button that finishes the page.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;

/**
 * 这是团购活动详情
 */
public class AppActionDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/** 页面标题 **/
	private TextView actionTitleView;
	/** 活动图片 **/
	private ImageView actionImageView;
	/** 活动说明 **/
	private TextView detailTextView;
	private String pageTitle;
	private String pageSubtitle;

	private int actionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("APP专享");
		setMenuButtonIcon(R.mipmap.back_btn_movie_play, "");
		menuLayout.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		// Only types 2, 4, 5 and 7 set a picture and body text. Any other value, including the
		// default 0 when the extra is missing, leaves both as the layout defines them.
		actionType = getIntent().getIntExtra("typeid", 0);
		String detail = getIntent().getStringExtra("detail");
		String title = getIntent().getStringExtra("title");
		View view = View.inflate(this, R.layout.activity_group_buy_action_detail_view, null);
		detailTextView = (TextView) view.findViewById(R.id.app_action_detail_txt);
		actionImageView = (ImageView) view.findViewById(R.id.app_action_detail_image_view);
		actionTitleView = (TextView) view.findViewById(R.id.app_action_detail_title);
		if (actionType == 5) {
			actionImageView.setImageResource(R.mipmap.yupiao_action_pic);
		} else if (actionType == 2) {
			actionImageView.setImageResource(R.mipmap.maoyan_action_pic);
		} else if (actionType == 4) {
			actionImageView.setImageResource(R.mipmap.dianping_action_pic);
		} else if (actionType == 7) {
			actionImageView.setImageResource(R.mipmap.gewala_action_pic);
		}
		actionTitleView.setText(title);
		// For these four types, detail must be non-null, or replace and indexOf throw.
		if (actionType == 5) {
			String temp = detail.replace("<br />", "\n");
			detailTextView.setText(temp);
		} else if (actionType == 2) {
			// Drops everything before the first "1、" and replaces the spaceless "<br/>" form, so
			// "intro 1、a<br/>2、b" becomes "1、a\n2、b". If "1、" is absent, indexOf returns -1 and
			// substring throws.
			String temp = detail.substring(detail.indexOf("1、"),
					detail.length()).replace("<br/>", "\n");
			detailTextView.setText(temp);
		} else if (actionType == 4) {
			String temp = detail.replace("<br />", "\n");
			detailTextView.setText(temp);
		} else if (actionType == 7) {
			String temp = detail.replace("<br />", "\n");
			detailTextView.setText(temp);
		}

		contentContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_menu_rl: {
			finish();
			break;
		}
		default:
			break;
		}
	}

}

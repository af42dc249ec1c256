/*
 * Shows an about screen whose text comes from the server. onCreate sets up the shared title bar so
 * that only the menu button shows, and that button closes the screen. initViews inflates the
 * layout into the base content container and sends request 120. handleMessage then fills the
 * about-us and introduction views from the reply. Page start and end are reported to two analytics
 * SDKs on resume and pause.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.utils.AppConstants;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AboutTicketToutActivity extends BaseActivity implements OnClickListener {
	private TextView versionText;
	private TextView usText;
	private TextView introText;

	@Override
	protected void onCreate(Bundle arg) {
		super.onCreate(arg);
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.VISIBLE);
		menuLayout.setOnClickListener(this);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		setTitle(AppConstants.appName + "");
	}

	@Override
	public void initViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_about_ticket_tout, null);
		versionText = (TextView) view.findViewById(R.id.about_activity_manman_version);
		versionText.setText("");
		usText = (TextView) view.findViewById(R.id.about_ticket_tout_us);
		introText = (TextView) view.findViewById(R.id.about_introduct_textview);

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The reply comes back on the shared handler with what 120, which handleMessage matches
		// below.
		RequestHelper.request(this, 120, handler, new Object[] {});
		contentContainer.addView(view);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 120:
			String strings = (String) msg.obj;
			// An empty or null reply leaves both text views as they were.
			if (!TextUtils.isEmpty(strings)) {
				// Text before the first "##" goes to the about-us view and the next segment goes
				// to the introduction, so "A##B" gives A and B.
				String[] splitText = strings.split("##");
				usText.setText(splitText[0]);
				introText.setText(splitText[1]);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutIntroManManActivity");
		TCAgent.onPageStart(this, "AboutIntroManManActivity");
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("AboutIntroManManActivity");
		TCAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The menu button stands in for the back button here, so tapping it closes the screen.
		case R.id.base_menu_rl:
			finish();
			break;
		}
	}

}

/*
 * Settings screen: inflates a layout of toggles and entries into the base content container, shows
 * two string preferences on two switches, and routes every click through one onClick switch. Each
 * switch click writes "0" (opened) or "1" (closed) back under the same key it was read from. The
 * update entry builds one UpdateController on first use, which reports back through onFinished and
 * onResult, and onDestroy stops it. Logging out clears stored user keys and the login flag before
 * finishing.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.update.UpdateController;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.UserSessionUtils;
import com.talravo.movie.widget.SwitchView;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements
		View.OnClickListener, UpdateController.UpdateListener {

	private LinearLayout feedbackLayout;
	private LinearLayout updateLayout;
	private LinearLayout aboutoffixvLayout; // 关于页面入口
	private LinearLayout exitLayout;
	private LinearLayout footerLayout;
	private SwitchView switchDanmu;
	private SwitchView switchNotification;
	private UpdateController updateChecker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setVisibility(View.VISIBLE);
		// The back button is hidden and the menu button takes its place with the back icon; clicks
		// on menuLayout go to onClick, where the base_menu_rl case finishes the activity.
		backButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.VISIBLE);
		menuLayout.setOnClickListener(this);
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		setTitle("设置");
	}

	@Override
	public void initViews() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_setting,null);
		feedbackLayout = (LinearLayout) view.findViewById(R.id.about_feedback);
		updateLayout = (LinearLayout) view.findViewById(R.id.about_update);
		aboutoffixvLayout = (LinearLayout) view.findViewById(R.id.about_movie);
		exitLayout = (LinearLayout) view.findViewById(R.id.about_exit);
		switchDanmu = (SwitchView) view.findViewById(R.id.setting_activity_switch_view);
		switchDanmu.setOnClickListener(this);
		// 初始化弹幕开关的值
		final String pictureDanmu = PreferenceUtils.getString("DanmakuToggle2", "-1");
        // Stored values are "-1" when unset, "0" opened and "1" closed; any other string matches
        // no branch and leaves the switch as inflated.
        if ("-1".equals(pictureDanmu)) {// 未设置过，则默认为关闭状态
        	switchDanmu.setOpened(false);
        }else if ("0".equals(pictureDanmu)){
        	switchDanmu.setOpened(true);
        }else if ("1".equals(pictureDanmu)) {// 选择关闭
        	switchDanmu.setOpened(false);
        }
        
        // "0" 表示开启，其余情况（包括未设置过）均为关闭
        final String pictureFloatingButton = PreferenceUtils.getString("showFloatingButton", "-1");
        switchNotification = (SwitchView) view.findViewById(R.id.setting_activity_floating_toggle_button);
        if ("0".equals(pictureFloatingButton)) {
        	switchNotification.setOpened(true);
        }else{
        	switchNotification.setOpened(false);
        }
        switchNotification.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		aboutoffixvLayout.setOnClickListener(this);
		
		// 仅在已登录时显示退出登录
		if (MyApplication.loginState) {
			exitLayout.setVisibility(View.VISIBLE);
		} else {
			exitLayout.setVisibility(View.GONE);
		}
		contentContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_menu_rl:
			finish();
			break;
		case R.id.setting_activity_floating_toggle_button:
			 SwitchView switchNotification = (SwitchView) v;
            // The saved value follows what isOpened reports when the click arrives, and "0" here
            // is the same value initViews reads back as opened.
            if (switchNotification.isOpened()) {
                // 开启
                PreferenceUtils.setString("showFloatingButton", "0");
            } else {
                // 关闭
                PreferenceUtils.setString("showFloatingButton", "1");
            }
			break;
		case R.id.setting_activity_switch_view:
			 SwitchView switchDanmu = (SwitchView) v;
            if (switchDanmu.isOpened()) {
                // 开启
                PreferenceUtils.setString("DanmakuToggle2", "0");
            } else {
                // 关闭
                PreferenceUtils.setString("DanmakuToggle2", "1");
            }
			break;
		case R.id.about_feedback:
			startActivity(new Intent(this, ReportActivity.class));
			break;
		case R.id.about_update:
			// Created on the first tap and reused for later taps; it stays null if the entry is
			// never tapped, which onDestroy checks for.
			if (updateChecker == null) {
				updateChecker = new UpdateController(this);
			}
			updateChecker.start(true,this);
			break;
		case R.id.about_movie:
			// 启动关于页面
			startActivity(new Intent(this, AboutTicketToutActivity.class));
			break;
		case R.id.about_exit:
			// Clears the phone key and session data, refreshes user info, then drops the login
			// flag, so the next initViews hides this exit entry.
			PreferenceUtils.remove("yuPiaoPhone");
			UserSessionUtils.clearUserData();
			MyApplication.requestUserInfo();
			MyApplication.loginState = false;
			// 清除登录后显示的用户数据
			PreferenceUtils.remove("userHeadPic");
			PreferenceUtils.remove("userHobby");
			PreferenceUtils.remove("userId");
			PreferenceUtils.remove("userBirthday");
			PreferenceUtils.remove("userNick");
			PreferenceUtils.remove("userSex");
			finish();
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onFinished() {
		showProgressDialog("正在检查更新...");
	}

	@Override
	public void onResult(int resultCode) {
		dismissProgressDialog();
		if (resultCode == 0) {
			// Only resultCode 0 shows SettingLatestVersionToast; other codes just close the
			// dialog. runOnUiThread runs it at once on the UI thread or posts it there from any
			// other thread.
			runOnUiThread(new SettingLatestVersionToast(this));
		}
	}

	// 释放更新检查器
	@Override
	public void onDestroy() {
		// An exception from stop is printed and swallowed so super.onDestroy still runs.
		try {
			if (updateChecker != null) {
				updateChecker.stop();
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}

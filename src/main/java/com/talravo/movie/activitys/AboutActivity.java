/*
 * Shows the account/about screen, where the login state in MyApplication.loginState decides which
 * views are visible through updateLoginState (1 = logged in, 2 = logged out). Every clickable
 * entry goes through the single onClick. The ticket and reward entries need a login and otherwise
 * open LoginActivity for a result. A RESULT_OK from request code 1, 2 or 3 switches the view to
 * logged in. The update entry lazily creates one UpdateController, reports through the
 * onFinished/onResult callbacks, and is stopped in onDestroy.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.update.UpdateController;

public class AboutActivity extends BaseActivity implements View.OnClickListener,UpdateController.UpdateListener{

    /** 更新检查*/
    private UpdateController updateChecker = null;
	// 活动中心box
	private LinearLayout activityLayout;
	// 我的奖励box
	private LinearLayout rewardLayout;
	// login 按钮
	private ImageView loginButton;
	// 用户图片
	private ImageView userIcon;
	// 登录成功界面
	private LinearLayout loggedInLayout;
	// 登录按钮下面的登录文字提示
	private TextView loginText;
	//手机号
	private TextView phoneText;
	// 意见反馈box
	private LinearLayout feedbackLayout;
	// 软件更新box
	private LinearLayout updateLayout;
	// about 电影票购买
	private LinearLayout movieLayout;
	//我的电影票
	private LinearLayout ticketsLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleContent.setVisibility(View.VISIBLE);
		// The back button is reused as the logout button (see case base_back_btn), so it is only
		// visible while logged in.
		setBackButton(0,"",5);
		if(com.talravo.movie.MyApplication.loginState)
			backButton.setVisibility(View.VISIBLE);
		else
			backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		// The menu button carries the back icon and finishes the activity.
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		menuButton.setOnClickListener(this);
		setTitle("");
	}

	@Override
	public void initViews() {

		View contentView = LayoutInflater.from(this).inflate(R.layout.activity_about, null);
		loginButton = (ImageView) contentView.findViewById(R.id.about_login_button);
		loginText = (TextView) contentView.findViewById(R.id.about_login_txt);
		userIcon = (ImageView) contentView.findViewById(R.id.about_user_icon);
		loggedInLayout = (LinearLayout) contentView.findViewById(R.id.about_already_login_l);
		phoneText = (TextView) contentView.findViewById(R.id.about_login_phone);
		activityLayout = (LinearLayout) contentView.findViewById(R.id.about_activity);
		rewardLayout = (LinearLayout) contentView.findViewById(R.id.about_my_reward);
		feedbackLayout = (LinearLayout) contentView.findViewById(R.id.about_feedback);
		updateLayout = (LinearLayout) contentView.findViewById(R.id.about_update);
		movieLayout = (LinearLayout) contentView.findViewById(R.id.about_movie);
		ticketsLayout = (LinearLayout) contentView.findViewById(R.id.about_my_tickets);

		activityLayout.setOnClickListener(this);
		rewardLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		movieLayout.setOnClickListener(this);
		ticketsLayout.setOnClickListener(this);

		// Only the logged-in state is applied here; onResume applies either state each time the
		// screen returns to the front.
		if(com.talravo.movie.MyApplication.loginState)
			updateLoginState(1);

		contentContainer.addView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();com.c.a.b_2.a("AboutActivity");
		// Re-read on every resume so a login or logout made on another screen shows here.
		if(MyApplication.loginState)
			updateLoginState(1);
		else
			updateLoginState(2);
	}

	@Override
	protected void onPause() {
		super.onPause();com.c.a.b_2.b("AboutActivity");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注销登录
		case R.id.base_back_btn:
			// After logout, state 2 hides the logout button again.
			MyApplication.logout();
			updateLoginState(2);
			break;
		case R.id.about_login_button:
			Intent toLogin = new Intent(AboutActivity.this, LoginActivity.class);
			// Request code 3; onActivityResult treats codes 1, 2 and 3 alike.
			startActivityForResult(toLogin, 3);
			break;
		case R.id.about_my_tickets:
			// After a successful login, onActivityResult only switches the view; the tickets
			// screen is not opened.
			if(com.talravo.movie.MyApplication.loginState){
				startActivity(new Intent(AboutActivity.this, MyTicketsActivity.class));
			}else{
				Intent toLogin1 = new Intent(AboutActivity.this, LoginActivity.class);
				startActivityForResult(toLogin1, 1);
			}
			break;
		case R.id.about_activity:
			Intent toAc = new Intent(AboutActivity.this, ActionCenterActivity.class);
			// A RESULT_OK returned from this screen also marks the view as logged in.
			startActivityForResult(toAc, 2);
			break;
		case R.id.about_my_reward:
			if(com.talravo.movie.MyApplication.loginState){
				startActivity(new Intent(AboutActivity.this, MyRewardActivity.class));
			}else{
				Intent toLogin1 = new Intent(AboutActivity.this, LoginActivity.class);
				startActivityForResult(toLogin1, 1);
			}
			break;
			// 意见反馈
		case R.id.about_feedback:
			startActivity(new Intent(AboutActivity.this, ReportActivity.class));
			break;
		case R.id.about_update:
			// One controller is reused across clicks, so onDestroy stops the same instance that
			// was started.
			if(updateChecker == null){
				updateChecker = new UpdateController(getApplicationContext());
			}
			updateChecker.start(true,this);

			break;
		case R.id.about_movie:
			startActivity(new Intent(this, AboutTicketToutActivity.class));
			break;
		case R.id.base_menu_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**更新登录状态*/
	private void updateLoginState(int type){
		// 已经登录
		if (type == 1) {
			// State 1 reads MyApplication.currentUser, so it needs a non-null user whenever
			// loginState is true; the nickname goes into loginText, which is hidden, and the phone
			// in loggedInLayout is what shows. Any type other than 1 or 2 changes nothing.
			loginText.setText(com.talravo.movie.MyApplication.currentUser.nickname);
			loginButton.setVisibility(View.GONE);
			loginText.setVisibility(View.GONE);
			userIcon.setImageResource(R.mipmap.about_yes_logen_img);
			backButton.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.VISIBLE);
			phoneText.setText(com.talravo.movie.MyApplication.currentUser.phone);
		} else if (type == 2) {// 没有登录
			// State 2 restores the prompt text, the login button and the logged-out icon.
			loginText.setText("亲，还没登录哦~");
			loginButton.setVisibility(View.VISIBLE);
			loginText.setVisibility(View.VISIBLE);
			userIcon.setImageResource(R.mipmap.about_no_logen_img);
			loggedInLayout.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		// A failure in stop is caught and printed so super.onDestroy still runs.
		try {
            if(updateChecker != null){
                updateChecker.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		super.onDestroy();
	}

	@Override
	public void onFinished() {
		// UpdateController callback; the dialog it shows is dismissed in onResult.
		showProgressDialog("正在检查更新...");
	}
	
	@Override
	public void onResult(int flag) {
		dismissProgressDialog();
		 // Only flag 0 shows the toast, posted through runOnUiThread so it runs on the main thread
		 // whichever thread delivers the result; other flags just close the dialog.
		 if (flag == 0) {
            runOnUiThread(new SettingLatestVersionToast(this));
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every other request or result code is ignored.
		if ((requestCode == 1 || requestCode == 2 || requestCode == 3)&& resultCode == RESULT_OK) {
			updateLoginState(1);
			return;
		}
	}
}

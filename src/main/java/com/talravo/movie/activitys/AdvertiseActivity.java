/*
 * Shows a full-screen splash ad. The ad container and skip label go to the ad loader with a
 * callback that holds this activity, and the exit button gets a skip listener. A five-second
 * countdown with one-second ticks updates the skip label and closes the activity when it ends.
 * finish cancels that timer before closing and then plays the dialog exit animation.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.loader.AdLoader;

public class AdvertiseActivity extends Activity{
	/**ad内容容器**/
	private RelativeLayout adContainer;
	/**跳过按钮**/
	private TextView countDownView;
	/**退出按钮**/
	private RelativeLayout exitButton;
	/**跳过倒计时*/
	SkipCountDownTimer countDownTimer = new SkipCountDownTimer(5000, 1000);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(0, 0);
		setContentView(R.layout.advertise_view);
		initViews();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews()
	{
		adContainer = (RelativeLayout) findViewById(R.id.advertise_dialog_ad_container);
		countDownView = (TextView) findViewById(R.id.advertise_dialog_count_down_view);
		exitButton = (RelativeLayout) findViewById(R.id.advertise_dialog_exit_btn);
		exitButton.setOnClickListener(new AdvertiseSkipListener(this));
		loadAd(adContainer, countDownView);
		
	}
	
	public void loadAd(RelativeLayout adContainer,TextView skipView){
		AdLoader.showSplashAd(1, this, adContainer, new AdvertiseCallback(this, skipView));
	}
	
	class SkipCountDownTimer extends CountDownTimer{

		public SkipCountDownTimer(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
			// Integer division truncates, so 4999 ms left shows "跳过 4".
			countDownView.setText("跳过 " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() 
		{
			countDownView.setText("跳过 " + 0);
			finish();
		}
	}
	
	@Override
    public void finish()
    {
        // Cancelling first keeps a pending tick or onFinish from touching the label or calling
        // finish again after the activity has closed.
        countDownTimer.cancel();
        super.finish();
        overridePendingTransition(R.anim.advertise_dialog_enter_anim,
                R.anim.advertise_dialog_exit_anim);
    }
}

package com.talravo.movie.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.loader.AdLoader;
import com.talravo.movie.models.AdverPolicy;
import com.talravo.movie.models.SplashConfigInfo;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.ImageLoaderUtils;

/**
 * 启动页: 开屏图片或开屏广告, 之后进入主界面 MovieActivity.
 */
public class MainActivity extends Activity {
	/**开屏图片**/
	View splashImage;
	/**广告容器**/
	View mainContent;
	/**跳过倒计时**/
	View countDownView;
	/**广告类型, 1 = 带倒计时**/
	int adType;

	private static final int NAVIGATE = 1000;
	private boolean navigating;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 150:
				SplashConfigInfo info = (SplashConfigInfo) msg.obj;
				if ("1".equals(info.status) && !TextUtils.isEmpty(info.imageUrl)) {
					ImageLoaderUtils.loadImage(MainActivity.this, info.imageUrl, (ImageView) splashImage);
				}
				break;
			case 148:
				// The ad policy is cached under the key the screens read it with.
				String policy = (String) msg.obj;
				FileCacheUtils.saveDataBytes(FileUtils.md5HexOfString(""), policy.getBytes());
				showSplashAd(AdverPolicy.parse(policy));
				break;
			case RequestHelper.ERROR_TEXT_WHAT:
				if (msg.arg1 == 148) {
					scheduleNavigation(3000, false);
				}
				break;
			case NAVIGATE:
				if (msg.arg1 == 1) {
					skipToMovie();
				} else {
					Animation fadeOut = new AlphaAnimation(1f, 0f);
					fadeOut.setDuration(500);
					fadeOut.setAnimationListener(new MainAnimationEndListener(MainActivity.this));
					splashImage.startAnimation(fadeOut);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		splashImage = findViewById(R.id.main_splash_image);
		mainContent = findViewById(R.id.main_ad_container);
		countDownView = findViewById(R.id.main_count_down);
		countDownView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipToMovie();
			}
		});
		RequestHelper.request(this, 150, handler);
		RequestHelper.request(this, 148, handler);
	}

	private void showSplashAd(AdverPolicy policy) {
		if (policy == null || !"1".equals(policy.adSwitch) || policy.splashAdConfig == null) {
			scheduleNavigation(3000, false);
			return;
		}
		String[] rate = policy.splashAdConfig.adRate.split(":");
		int provider = AdLoader.pickRandomProvider(Integer.parseInt(rate[0]), Integer.parseInt(rate[1]));
		if (provider == AdLoader.PROVIDER_NONE) {
			scheduleNavigation(3000, false);
			return;
		}
		adType = 1;
		AdLoader.showSplashAd(provider, this, (ViewGroup) mainContent, new MainSplashCallback(this));
	}

	/**
	 * 延时进入主界面; skipAnimation 为 true 时不做淡出动画.
	 */
	void scheduleNavigation(int delayMillis, boolean skipAnimation) {
		handler.sendMessageDelayed(handler.obtainMessage(NAVIGATE, skipAnimation ? 1 : 0, 0), delayMillis);
	}

	void skipToMovie() {
		if (navigating) {
			return;
		}
		navigating = true;
		handler.removeMessages(NAVIGATE);
		startActivity(new Intent(this, MovieActivity.class));
		finish();
	}

	class SplashCountDownTimer extends CountDownTimer {

		SplashCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			((TextView) countDownView).setText("跳过 " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			((TextView) countDownView).setText("跳过 " + 0);
			skipToMovie();
		}
	}
}

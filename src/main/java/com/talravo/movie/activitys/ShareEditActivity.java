/*
 * Share screen: opens with a loading dialog, attaches ShareEditPreDrawListener to the share image
 * view, and each platform button hands shareParams to the matching ShareHelper singleton method,
 * then shows a toast naming the target.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ToastUtils;

import java.util.HashMap;

public class ShareEditActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView shareImage;
	private ImageView wxButton;
	private ImageView wxCircleButton;
	private ImageView weiboButton;
	private ImageView qqButton;
	private ImageView qqZoneButton;
	private HashMap<String, Object> shareParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuButton.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		setMenuButtonIcon(R.mipmap.back_btn_movie_play, "");
		menuLayout.setOnClickListener(this);
		setTitle("分享给好友");
		// Cancelable is set before the dialog is shown, so the user can dismiss the "图片生成中" dialog
		// opened on the next line.
		setDialogCancelable(true);
		showProgressDialog("图片生成中...");

	}

	@Override
	public void initViews() {
		View view = View.inflate(this, R.layout.activity_share_edit, null);
		shareImage = (ImageView) view
				.findViewById(R.id.share_edit_activity_image_view);
		// A pre-draw listener fires whenever the view tree is about to draw, after layout, so the
		// listener sees the image view once it has a measured size.
		shareImage.getViewTreeObserver().addOnPreDrawListener(
				new ShareEditPreDrawListener(this));

		wxButton = (ImageView) view.findViewById(R.id.share_image_to_wx);
		wxButton.setOnClickListener(this);
		wxCircleButton = (ImageView) view
				.findViewById(R.id.share_image_to_wx_friend_circle);
		wxCircleButton.setOnClickListener(this);
		weiboButton = (ImageView) view
				.findViewById(R.id.share_image_to_wei_bo);
		weiboButton.setOnClickListener(this);
		qqButton = (ImageView) view.findViewById(R.id.share_iamge_to_qq);
		qqButton.setOnClickListener(this);
		qqZoneButton = (ImageView) view
				.findViewById(R.id.share_iamge_to_qq_zone);
		qqZoneButton.setOnClickListener(this);
		contentContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_menu_rl:
			finish();
			break;
		case R.id.share_image_to_wx:
			// The toast appears as soon as the call returns, whatever the share outcome; the other
			// four platforms follow the same pattern.
			ShareHelper.getInstance().shareToWeixin(this, 2, shareParams);
			ToastUtils.showToast("分享到微信");
			break;
		case R.id.share_image_to_wx_friend_circle:
			ShareHelper.getInstance().shareToWeixinCircle(this, 2, shareParams);
			ToastUtils.showToast("分享到微信朋友圈");
			break;
		case R.id.share_image_to_wei_bo:
			ShareHelper.getInstance().shareToSina(this, 2, shareParams);
			ToastUtils.showToast("分享到微博");
			break;
		case R.id.share_iamge_to_qq:
			ShareHelper.getInstance().shareToQQ(this, 2, shareParams);
			ToastUtils.showToast("分享到QQ");
			break;
		case R.id.share_iamge_to_qq_zone:
			ShareHelper.getInstance().shareToQZone(this, 2, shareParams);
			ToastUtils.showToast("分享到QQ空间");
			break;

		}
	}

}

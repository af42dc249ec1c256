/*
 * Stage photo viewer: shows the URLs from the intent in a grid through PhotoGalleryAdapter, which
 * is also handed the ViewPager, indicator and exit controls to drive. The selectionMode and
 * selectedPosition fields decide what back, menu and exit do: while set, they zoom the
 * ImageZoomAnimator out instead of leaving. A bottom share dialog built on demand sends
 * shareParams through ShareHelper, and the download button passes currentImageUrl to an
 * ImageDownloadThread2. saveBitmap writes JPEGs into DOWNLOAD_DIR and processString strips a file
 * extension.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.adapter.ImageZoomAnimator;
import com.talravo.movie.adapter.PhotoGalleryAdapter;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.MovieDetail;
import com.talravo.movie.utils.ShareHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class StagePhotoDetailActivity2 extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Built once when the class loads from the external storage root; the trailing slash lets file
	 * names be appended directly.
	 */
	static final String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + "/ticket_download_pic/";
	private ViewPager detailPager;
	RelativeLayout exitButton;
	RelativeLayout exitLayout;
	TextView indicator;
	private ImageView downloadButton;
	private ImageView wallButton;
	private LinearLayout shareContentLayout;
	RelativeLayout titleContentLayout;
	private PhotoGalleryAdapter photoAdapter;
	protected TextView photoMenuButton;
	private int pageNumber;
	RelativeLayout titleLayout;
	ArrayList<String> photoUrls;
	private MovieDetail movieDetail;
	private String movieId;
	private View popBackground;
	private View popFlag;
	int selectedPosition;
	private View shareDialogView;
	private TextView wxTitle;
	GridView photoGrid;

	private Dialog shareDialog = null;
	/**
	 * When true, the back key, the base menu click and the exit button zoom the viewer out at
	 * selectedPosition instead of finishing.
	 */
	boolean selectionMode = false;
	HashMap<String, Object> shareParams = new HashMap<String, Object>();
	private int pendingCount;
	String currentImageUrl;
	/**
	 * Created with this activity during construction, before onCreate runs.
	 */
	Handler photoHandler = new StagePhotoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		titleContent.setVisibility(View.GONE);
	}

	@Override
	public void initViews() {
		
		Intent intent = getIntent();
		// The stagePhotoUrl list feeds the adapter; movieId and movieDetail are only stored here.
		photoUrls = intent.getStringArrayListExtra("stagePhotoUrl");
		movieId = intent.getStringExtra("movieId");
		movieDetail = (MovieDetail) intent.getSerializableExtra("movieDetail");
		
		View view = View.inflate(this, R.layout.activity_stage_photo_detail2, null);
		photoGrid = (GridView) view.findViewById(R.id.gridview);
		downloadButton = (ImageView) view
				.findViewById(R.id.share_photo_download_btn);
		downloadButton.setOnClickListener(this);
		wallButton = (ImageView) view.findViewById(R.id.share_photo_wall_btn);
		wallButton.setOnClickListener(this);
		photoMenuButton = (TextView) view.findViewById(R.id.stage_photo_menu_btn);

		photoMenuButton.setOnClickListener(this);
		titleLayout = (RelativeLayout) view
				.findViewById(R.id.stage_photo_title_all_rl);
		titleContentLayout = (RelativeLayout) view.findViewById(R.id.stage_photo_title_content_all_rl);
		// These pre-draw listeners on the title and exit layouts run after layout, when the
		// layouts' sizes are known.
		titleContentLayout.getViewTreeObserver().addOnPreDrawListener(
				new StagePhotoTopLayoutListener(this));
		exitButton = (RelativeLayout) view
				.findViewById(R.id.stage_photo_stage_exit);

		exitLayout = (RelativeLayout) view
				.findViewById(R.id.stage_photo_stage_exit_rl);
		exitLayout.getViewTreeObserver().addOnPreDrawListener(
				new StagePhotoBottomLayoutListener(this));
		detailPager = (ViewPager) view.findViewById(R.id.detail_view);
		detailPager.setOnPageChangeListener(new StagePhotoPageChangeListener(
				this));
		popFlag = view.findViewById(R.id.share_popwindow_flag);
		popBackground = view.findViewById(R.id.share_pop_window_bg);

		indicator = (TextView) view
				.findViewById(R.id.stage_photo_stage_indicator);
		shareContentLayout = (LinearLayout) view
				.findViewById(R.id.stage_photo_detail_share_content);

		photoAdapter = new PhotoGalleryAdapter(this, photoUrls);
		// The adapter receives the indicator, pager and exit views; they must be looked up before
		// this call.
		photoAdapter.setViews(indicator, detailPager, exitButton,exitLayout);
		photoAdapter.setSwipeBackListener(new StagePhotoSwipeListener(this));
		photoGrid.setAdapter(photoAdapter);
		
		contentContainer.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_menu_rl:
			// In selection mode with no viewer the click does nothing; outside selection mode it
			// closes the screen.
			if (selectionMode) {
				ImageZoomAnimator photoViewer = photoAdapter
						.getPhotoViewer();
				if (photoViewer != null) {
					photoViewer.zoomOut(selectedPosition);
					indicator.setVisibility(View.GONE);
					shareContentLayout.setVisibility(View.GONE);
				}
			} else {
				finish();
			}
			break;
		case R.id.stage_photo_menu_btn:
			finish();
			break;
		case R.id.share_photo_download_btn:
			downloadImage(currentImageUrl);
			 break;
		// 分享
		case R.id.share_photo_wall_btn:
			showShareDialog();
			break;
		case R.id.stage_photo_stage_exit:
			// Unlike the menu case, this path also hides the exit button and its layout.
			if (selectionMode) {
				ImageZoomAnimator photoViewer = photoAdapter
						.getPhotoViewer();
				if (photoViewer != null) {
					photoViewer.zoomOut(selectedPosition);
					indicator.setVisibility(View.GONE);
					shareContentLayout.setVisibility(View.GONE);
					exitButton.setVisibility(View.GONE);
					exitLayout.setVisibility(View.GONE);
				}
			}
			break;
		// Each platform button shares, then closes the dialog; the null check guards the field,
		// which stays null until showShareDialog runs.
		case R.id.share_wx_btn:
			ShareHelper.getInstance().shareToWeixin(this, 2,shareParams);
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;
		case R.id.share_wx_circle_btn:
			ShareHelper.getInstance().shareToWeixinCircle(this, 2,shareParams);
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;
		case R.id.share_wb_btn:
			ShareHelper.getInstance().shareToSina(this, 2,shareParams);
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;
		case R.id.share_qq_btn:
			ShareHelper.getInstance().shareToQQ(this, 2,shareParams);
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;
		case R.id.share_qq_zone_btn:
			ShareHelper.getInstance().shareToQZone(this, 2,shareParams);
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			break;
		case R.id.share_all_dialog_quit_btn:
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
	}

	private void downloadImage(final String imagePathKey) {
		// Each tap starts a new thread, so several downloads can run at once; the URL is whatever
		// currentImageUrl holds at tap time.
		ImageDownloadThread2 thread = new ImageDownloadThread2(this, imagePathKey);
		thread.start();
	}
	
	// 去掉最后一个 '.' 及其后的扩展名
	public static String processString(String imageUrl) {
		// Null, empty and dot-free strings come back unchanged; "a/b.c.jpg" gives "a/b.c", and
		// "img.v2/pic" gives "img" because the last dot sits before the slash.
		if (imageUrl != null && imageUrl.length() > 0) {
			int dotIndex = imageUrl.lastIndexOf('.');
			if (dotIndex > -1 && dotIndex < imageUrl.length()) {
				imageUrl = imageUrl.substring(0, dotIndex);
			}
		}
		return imageUrl;
	}

	protected void saveBitmap(Bitmap bitmap, String imageName)
			throws IOException {
		File pathFile = new File(DOWNLOAD_DIR);
		if (!pathFile.exists()) {
			pathFile.mkdir();
		}

		// Name is DOWNLOAD_DIR + imageName + current milliseconds + ".jpg"; for example "poster"
		// at 1500 ms gives ".../poster1500.jpg", so repeated saves of one image get different
		// names.
		File imageFile = new File(DOWNLOAD_DIR + imageName
				+ System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = new FileOutputStream(imageFile);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		try {
			// JPEG at quality 80; closing the buffered stream in finally also closes the
			// FileOutputStream under it, even if compress or flush throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	private void initData() {
	}
	
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Set true only when the back key zoomed a viewer out; the event is then consumed and
		// super.onKeyDown is skipped.
		boolean isQuqit = false;

		// 查看大图时，返回键先退出大图
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (selectionMode) {
				ImageZoomAnimator photoViewer = photoAdapter
						.getPhotoViewer();
				if (photoViewer != null) {
					photoViewer.zoomOut(selectedPosition);
					indicator.setVisibility(View.GONE);
					shareContentLayout.setVisibility(View.GONE);
					exitButton.setVisibility(View.GONE);
					exitLayout.setVisibility(View.GONE);
					isQuqit = true;
				}
			}
		}
		if (!isQuqit) {
			isQuqit = super.onKeyDown(keyCoder, event);
		}
		return isQuqit;
	}

	@Override
	public void setBackButton(int backButtonResId, String backButtonTxt,
			int textLength) {
		float singleTxtSize = getResources().getDimension(
				R.dimen.base_title_text_size);
		int backBtnWidth = 0;
		if (backButtonResId != 0) {
			try {
				Drawable buttonDrawable = getResources().getDrawable(
						backButtonResId);
				backBtnWidth = buttonDrawable.getMinimumWidth();
			} catch (NullPointerException nullException) {
				nullException.printStackTrace();
			}
		}

		RelativeLayout.LayoutParams backBtnParam = (RelativeLayout.LayoutParams) backLayout
				.getLayoutParams();
		// Width is the icon's minimum width plus text size times textLength: a 40 px icon, 18 px
		// text and textLength 2 give 76 px. A NullPointerException while loading the drawable
		// leaves the icon part at 0.
		backBtnParam.width = backBtnWidth + (int) (singleTxtSize * textLength);
		backLayout.setLayoutParams(backBtnParam);
		setBackButtonIcon(backButtonResId, backButtonTxt);
	}
	
	@Override
	public void setMenuButtonIcon(int resId, String txt) {
		// Styles photoMenuButton, which initViews assigns, so it works only after that. Icon and
		// text gives text with the icon on the right, icon only clears the text and uses the icon
		// as background, and text only sets the text; with neither, nothing happens.
		if (resId != 0) {
			if (!TextUtils.isEmpty(txt)) {
				photoMenuButton.setText(txt);
				Drawable rightDrawable = getResources().getDrawable(resId);
				// / 这一步必须要做,否则不会显示.
				rightDrawable.setBounds(0, 0,
						rightDrawable.getMinimumWidth(),
						rightDrawable.getMinimumHeight());
				photoMenuButton.setCompoundDrawables(null, null,
						rightDrawable, null);
			} else {
				photoMenuButton.setText("");
				photoMenuButton.setBackgroundResource(resId);
			}
		} else if (!TextUtils.isEmpty(txt)) {
			photoMenuButton.setText(txt);
		}
	}
	
	public void showShareDialog() {

		// A new Dialog is built on every call and replaces the previous reference.
		shareDialog = new Dialog(this,
				R.style.alertDialog);
		shareDialog.show();
		shareDialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_all_platform_share, null);

		// Window attributes are applied after show: full display width, anchored to the bottom,
		// with the dialogWindowAnim2 animation.
		Window dialogWindow = shareDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim2);
		shareDialog.setContentView(shareDialogView);

		wxTitle = (TextView) shareDialog
				.findViewById(R.id.movie_share_wx_title);
		// All six buttons go to this activity's onClick, where each of them dismisses the dialog.
		shareDialog.findViewById(R.id.share_wx_btn).setOnClickListener(this);
		shareDialog.findViewById(R.id.share_wx_circle_btn)
				.setOnClickListener(this);
		shareDialog.findViewById(R.id.share_wb_btn).setOnClickListener(this);
		shareDialog.findViewById(R.id.share_qq_btn).setOnClickListener(this);
		shareDialog.findViewById(R.id.share_qq_zone_btn).setOnClickListener(
				this);
		shareDialog.findViewById(R.id.share_all_dialog_quit_btn)
				.setOnClickListener(this);
		wxTitle.setText("该剧照");

	}
}

/*
 * Runs the search screen, swapping a history fragment and a result fragment inside the
 * R.id.content container. A non-empty "word" extra starts a search right away; otherwise the
 * history fragment is shown with the keyboard forced visible. A search records the word in
 * SearchHistoryManager and hides the keyboard. It then either creates the result fragment with the
 * keyword, or reshows the existing one and calls search on it. switchFragment keeps fragments
 * added and toggles them with show and hide, calling their pause and resume callbacks by hand.
 */
package com.talravo.movie.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.talravo.movie.R;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.fragment.SearchHistoryFragment;
import com.talravo.movie.fragment.SearchResultFragment;
import com.talravo.movie.utils.SearchHistoryManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面Activity
 */

public class SearchActivity extends BaseActivity {
	/**
	 * The fragment now shown; switchFragment hides it on the next switch.
	 */
	private Fragment currentFragment;
	private int pendingState;
	// 此次搜索是否已经有keyword参数
	private boolean hasWordExtra = false;
	private ArrayList<String> wordList = null;

	SearchHistoryFragment historyFragment;
	SearchResultFragment resultFragment;
	private int pageSize = 20;
	int pageIndex = 0;
	ImageView clearButton;
	int sourceType;

	Boolean enabled = false;
	private Boolean isSearching = false;
	private String cityId = "";
	private String position = "";

	Handler searchHandler = new SearchHandler(this);
	private String lastKeyword;
	boolean filmTabSelected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cityid and pos reach the result fragment only when it is first created. Later searches
		// reuse that fragment.
		cityId = getIntent().getStringExtra("cityid");
		position = getIntent().getStringExtra("pos");
		setMenuButtonIcon(R.drawable.player_back_selector, null);
		searchLayout.setVisibility(View.VISIBLE);
		setBackButton(0, "", 3);
		Drawable drawable = getResources().getDrawable(R.mipmap.icon_edit_search);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		searchEdit.setCompoundDrawables(drawable, null, null, null);
		focusEdit.setFocusable(false);
		Intent intent = getIntent();
		if (intent != null) {
			String keyword = intent.getStringExtra("word");
			if (!TextUtils.isEmpty(keyword)) {
				hasWordExtra = true;
				searchEdit.setText(keyword);
			} else {
				// The word list extra is only read when no keyword was passed.
				wordList = intent.getStringArrayListExtra("wordlist");
				searchEdit.setText("");
				searchEdit.requestFocus();
			}
		} else {
			searchEdit.setText("");
			searchEdit.requestFocus();

		}
		clearButton = (ImageView) findViewById(R.id.base_search_clear);
		searchEdit.setCursorVisible(true);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		
		// With a keyword the first search starts here. Without one, the history list is shown and
		// the keyboard kept up.
		if (hasWordExtra){
			processString(searchEdit.getText().toString());
		}
		else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			if (historyFragment == null) {
				historyFragment = new SearchHistoryFragment();
			}

			switchFragment(historyFragment);

		}
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));
		searchEdit.setOnClickListener(new SearchFocusClickListener(this));
	}

	@SuppressWarnings("deprecation")
	private void setupPreDrawListener() {
		searchEdit.getViewTreeObserver().addOnPreDrawListener(new SearchPreDrawListener(this));
	}

	@Override
	public void initViews() {

	}

	@Override
	protected void onBackButtonClick() {
		// The back button set up by setBackButton acts as the search trigger. An empty field shows
		// a toast instead.
		super.onBackButtonClick();
		String key = searchEdit.getText().toString();

		if (TextUtils.isEmpty(key)) {
			showShortToast("输入不能为空");
		} else {
			processString(key);

		}

	}

	public void processString(String str) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		HideKeyboard(searchEdit);
		searchEdit.setCursorVisible(false);
		// The word is recorded before any fragment change, including on repeated searches.
		SearchHistoryManager.getInstance().addWord(str);
		if (resultFragment == null) {
			resultFragment = new SearchResultFragment();
			resultFragment.setCityId(cityId);
			resultFragment.setPosition(position);
			resultFragment.setKeyword(str);
			switchFragment(resultFragment);
		} else {
			// A hidden result fragment is brought back over history before the new search runs.
			if (resultFragment.isHidden()) {
				switchFragment(resultFragment);
			}
			resultFragment.search(str);
		}

	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("Search_page");
		TCAgent.onPageStart(this, "SearchActivity");
		MobclickAgent.onEvent(this, "Search_page");
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("Search_page");
		TCAgent.onPageEnd(this, "SearchActivity");
		super.onPause();
	}

	public void animateView(final View item, float off, final float maxOff) {
		// Slides the view horizontally from off to maxOff over 500 ms, overshooting past maxOff
		// before settling. AnimationEndListener gets both offsets.
		TranslateAnimation anim = new TranslateAnimation(off, maxOff, 0f, 0f);
		anim.setInterpolator(new OvershootInterpolator());
		anim.setDuration(500);
		anim.setAnimationListener(new AnimationEndListener(this, item, maxOff, off));
		item.startAnimation(anim);
	}

	@Override
	protected void finishWithAnimation() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.finishWithAnimation();
	}

	void switchFragment(Fragment targetFragment) {
		List<Fragment> fragmentList = getSupportFragmentManager()
				.getFragments();
		boolean firstTime = true;
		// getFragments may return null before any fragment is added, hence the check. A fragment
		// not yet in the list is added to the container.
		if (fragmentList != null && fragmentList.contains(targetFragment)) {
			firstTime = false;
		} else {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, targetFragment).commit();
			firstTime = true;
		}

		if (currentFragment != null) {
			// show and hide alone do not run fragment lifecycle callbacks, so the outgoing
			// fragment is paused and an already-added target is resumed directly. On the first
			// switch there is no current fragment, and the target is only added.
			currentFragment.onPause();
			getSupportFragmentManager().beginTransaction()
					.show(targetFragment).hide(currentFragment).commit();
			if (!firstTime) {
				targetFragment.onResume();
			}

		}
		currentFragment = targetFragment;
	}

	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is only hidden when the input manager reports it active, using the view's
		// application window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	public void setKeyword(String text) {
		searchEdit.setText(text);
	}

	public void setFilmTabSelected(boolean selected) {
		filmTabSelected = selected;
	}
	
	@Override
	public void finish() {
		// Hides the keyboard before the window goes away.
		HideKeyboard(searchEdit);
		super.finish();
	}

	public static void ShowKeyboard(View v) {
		 InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		 // SHOW_FORCED opens the keyboard even when it was not implicitly requested.
		 imm.showSoftInput(v, InputMethodManager.SHOW_FORCED); 
		}

}

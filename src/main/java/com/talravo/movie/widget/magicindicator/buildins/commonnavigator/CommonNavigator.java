package com.talravo.movie.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.talravo.movie.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A row of tabs from the adapter, scrolling sideways, with the adapter's line under the selected
 * tab.
 */
public class CommonNavigator extends FrameLayout {

	private HorizontalScrollView scrollView;
	private FrameLayout content;
	private LinearLayout titleContainer;
	private LinePagerIndicator indicator;

	public CommonNavigator(Context context) {
		super(context);
		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setFillViewport(true);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		content = new FrameLayout(context);
		scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		titleContainer = new LinearLayout(context);
		titleContainer.setOrientation(LinearLayout.HORIZONTAL);
		content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(CommonNavigatorAdapter adapter) {
		titleContainer.removeAllViews();
		if (indicator != null) {
			content.removeView(indicator);
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			titleContainer.addView(adapter.getTitleView(getContext(), i),
					new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		indicator = adapter.getIndicator(getContext());
		if (indicator != null) {
			content.addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		onPageSelected(0);
	}

	public LinearLayout getTitleContainer() {
		return titleContainer;
	}

	public void onPageSelected(int position) {
		for (int i = 0; i < titleContainer.getChildCount(); i++) {
			titleContainer.getChildAt(i).setSelected(i == position);
		}
		if (position < 0 || position >= titleContainer.getChildCount()) {
			return;
		}
		final View tab = titleContainer.getChildAt(position);
		if (indicator != null) {
			indicator.setTarget(tab);
		}
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}
}

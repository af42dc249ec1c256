package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.utils.ViewUtils;

/**
 * Pre-draw listener that places one child row's label once its anchor view has a measured width.
 */
class CenterLabelOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
	final CinemaDetailsActivity.CinemaListAdapter owner;
	final CinemaDetailsActivity.CinemaListAdapter.ChannelViewHolder holder;

	CenterLabelOnPreDraw(CinemaDetailsActivity.CinemaListAdapter owner,
			CinemaDetailsActivity.CinemaListAdapter.ChannelViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	// Positions the label relative to the anchor view's width once measured, then stops listening.
	@Override
	public boolean onPreDraw() {
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) holder.originPriceText
				.getLayoutParams();
		int l = (int) holder.originPriceText.getPaint().measureText(
				holder.originPriceText.getText().toString());
		int k = holder.buyButton.getMeasuredWidth();
		// Right margin is 10dp plus half the anchor width minus half the text width, with integer
		// halves. For example, with 10dp = 30px, anchor 200px and text 81px: 30 + 100 - 40 = 90px.
		int j = ViewUtils.dp2px(MyApplication.getContext(), 10F) + k / 2 - l
				/ 2;
		layoutparams.setMargins(0, 0, j, 0);
		holder.originPriceText.requestLayout();
		ViewTreeObserver viewtreeobserver = holder.originPriceText
				.getViewTreeObserver();
		viewtreeobserver.removeOnPreDrawListener(this);

		// Returning false skips this frame, so the label is not drawn before the new margin is
		// laid out.
		return false;
	}
}

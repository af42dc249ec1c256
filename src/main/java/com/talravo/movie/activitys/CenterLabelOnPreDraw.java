/*
 * A one-shot pre-draw listener that sets the right margin of a list row's original-price text so
 * the text is centred over the row's buy button. It runs once both views are measured, and then
 * removes itself.
 */
package com.talravo.movie.activitys;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.utils.ViewUtils;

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
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.originPriceText
				.getLayoutParams();
		int textWidth = (int) holder.originPriceText.getPaint().measureText(
				holder.originPriceText.getText().toString());
		int anchorWidth = holder.buyButton.getMeasuredWidth();
		// The margin is 10dp, plus half the button width, minus half the text width. For example,
		// if 10dp comes to 20px, a 100px button and 40px text give 20 + 50 - 20 = 50px.
		int rightMargin = ViewUtils.dp2px(MyApplication.getContext(), 10F) + anchorWidth / 2 - textWidth
				/ 2;
		params.setMargins(0, 0, rightMargin, 0);
		holder.originPriceText.requestLayout();
		ViewTreeObserver observer = holder.originPriceText
				.getViewTreeObserver();
		observer.removeOnPreDrawListener(this);

		// Returning false cancels this frame's draw, so the next pass draws with the new margin;
		// because the listener was removed first, only one frame is skipped.
		return false;
	}
}

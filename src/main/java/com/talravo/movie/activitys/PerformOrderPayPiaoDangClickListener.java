/*
 * Selects a tagLayout child by the Integer index in the clicked view's tag, only when that
 * piaoDangInfos entry has status "0". The chosen child is marked selected with its second child
 * shown, and every other child is unselected with it hidden. Choosing resets the buy count to 1
 * and disables minus; plus is enabled only while 1 is below maxCount.
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.view.ViewGroup;

import com.talravo.movie.R;

class PerformOrderPayPiaoDangClickListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;

	PerformOrderPayPiaoDangClickListener(PerformOrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int index = (Integer) view.getTag();
		if ("0".equals(activity.playTimeTotal.piaoDangInfos.get(index).status)) {
			activity.selectedPiaoDangIndex = index;
			int childCount = activity.tagLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = activity.tagLayout.getChildAt(i);
				if (i == activity.selectedPiaoDangIndex) {
					child.setSelected(true);
					((ViewGroup) child).getChildAt(1).setVisibility(View.VISIBLE);
					activity.buyCount = 1;
					activity.countView.setText("1");
					// With maxCount 1, 1 >= 1 picks the unclicked plus image; setClickable is
					// called only in the other branch.
					if (activity.buyCount >= activity.maxCount) {
						activity.plusButton.setBackgroundResource(R.mipmap.plus_unclicked_pic);
					} else {
						activity.plusButton.setBackgroundResource(R.mipmap.puls_clickable);
						activity.plusButton.setClickable(true);
					}
					activity.minusButton.setClickable(false);
					activity.minusButton.setBackgroundResource(R.mipmap.minus_unclickable);
					activity.refreshPrice(activity.selectedPiaoDangIndex);
				} else {
					child.setSelected(false);
					((ViewGroup) child).getChildAt(1).setVisibility(View.GONE);
					// refreshPrice gets the same selected index for every child, so it runs
					// childCount times per click.
					activity.refreshPrice(activity.selectedPiaoDangIndex);
				}
			}
		}
	}
}

/*
 * Selects a play time tab by the Integer index in its tag, scrolls the date strip, marks only the
 * matching playTimeViews entry as selected and sends request 180 with buildParams(1).
 */
package com.talravo.movie.activitys;

import android.view.View;
import android.widget.LinearLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.api.RequestHelper;

class PerformOrderPayTabClickListener implements View.OnClickListener {
	final PerformOrderPayActivity activity;

	PerformOrderPayTabClickListener(PerformOrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		view.setSelected(true);
		int index = (Integer) view.getTag();
		activity.selectedPlayIndex = index;
		if (activity.dateScrollView != null) {
			int childWidth = view.getWidth();
			if (activity.selectedPlayIndex > 0) {
				// For an index k above 0 the strip scrolls to half a tab plus k-1 tabs, e.g. width
				// 100 and index 3 give 50 + 200 = 250; index 0 leaves the scroll position
				// unchanged.
				activity.dateScrollView.scrollTo(childWidth / 2 + (activity.selectedPlayIndex - 1) * childWidth, 0);
			}
		}

		for (int i = 0; i < activity.playTimeViews.size(); i++) {
			LinearLayout view1 = activity.playTimeViews.get(i);
			if (i == index) {
				view1.setSelected(true);
			} else {
				view1.setSelected(false);
			}
		}

		RequestHelper.request(MyApplication.getContext(), 180, activity.handler, activity.buildParams(1));

	}
}

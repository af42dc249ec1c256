/*
 * When a share option is picked, fills shareTextEdit with the text of the order's gift bag share
 * model at that position, which must be within shareModels.
 */
package com.talravo.movie.activitys;

import com.talravo.movie.adapter.ShareAdapter;
import com.talravo.movie.models.PerformOrder;

class PerformOrderShareSelectListener implements ShareAdapter.SelectionListener {
	final PerformOrderDetailActivity activity;
	final PerformOrder order;

	PerformOrderShareSelectListener(PerformOrderDetailActivity activity, PerformOrder order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onSelected(int position) {
		activity.shareTextEdit.setText(order.giftBag.shareModels.get(position).text);
	}
}

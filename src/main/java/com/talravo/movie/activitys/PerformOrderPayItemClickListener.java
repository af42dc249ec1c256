/*
 * Selects the clicked entry of the adapter's piaoDangInfos on the activity, then redraws the list.
 */
package com.talravo.movie.activitys;

import android.view.View;

class PerformOrderPayItemClickListener implements View.OnClickListener {
	final PerformOrderPayActivity.PiaoDangAdapter adapter;

	PerformOrderPayItemClickListener(PerformOrderPayActivity.PiaoDangAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		// The tag must hold an Integer index; entries whose status is not "0" ignore the click.
		int index = (Integer) view.getTag();
		if ("0".equals(adapter.piaoDangInfos.get(index).status)) {
			adapter.activity.selectedPiaoDangIndex = index;

			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Click handler tied to one Baidu feed ad response and its row holder; a tap is passed to the
 * response's handleClick.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

class BaiduAdClickListener implements View.OnClickListener {
	final FilmListAdapter owner;

	/**
	 * The response is fixed at construction, so a holder rebound to another ad needs a new
	 * listener.
	 */
	final NativeResponse
							response;

	final FilmListAdapter.BaiduAdHolder
							holder;

	BaiduAdClickListener(FilmListAdapter filmListAdapter,
	                     NativeResponse ad,
	                     FilmListAdapter.BaiduAdHolder baiduAdHolder) {
		owner = filmListAdapter;
		response = ad;
		holder = baiduAdHolder;
	}

	@Override
	public void onClick(View v) {
		// The click is always reported against holder.contentLayout, whichever view was tapped.
		response.handleClick(holder.contentLayout);
	}
}

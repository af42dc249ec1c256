/*
 * Sends a click on a Baidu ad row to the ad's handleClick, passing the holder's content view
 * rather than the view that was clicked.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

class NativeResponseClickListener implements View.OnClickListener {
    final MovieDetailAdapter adapter;
    final MovieDetailAdapter.NativeAdViewHolder holder;
    final NativeResponse response;

    NativeResponseClickListener(MovieDetailAdapter adapter, NativeResponse nativeResponse, MovieDetailAdapter.NativeAdViewHolder nativeAdViewHolder) {
        this.adapter = adapter;
        this.response = nativeResponse;
        this.holder = nativeAdViewHolder;
    }

    public void onClick(View v) {
        this.response.handleClick(this.holder.content);
    }
}

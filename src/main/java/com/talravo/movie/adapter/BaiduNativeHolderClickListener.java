package com.talravo.movie.adapter;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

/**
 * Forwards a tap to the Baidu response.
 */
class BaiduNativeHolderClickListener implements View.OnClickListener {
    final ComingFilmAdapter adapter;
    final NativeResponse response;
    final ComingFilmAdapter.NativeResponseHolder holder;

    BaiduNativeHolderClickListener(ComingFilmAdapter adapter, NativeResponse response, ComingFilmAdapter.NativeResponseHolder holder) {
        this.adapter = adapter;
        this.response = response;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The click is reported against the holder's content, not against the view that received
        // the tap.
        response.handleClick(holder.content);
    }
}

/*
 * Forwards a tap on any view it is attached to as a click on a Baidu native feed ad. The click is
 * reported against the holder's content layout rather than the tapped view.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

class BaiduNativeClickListener implements View.OnClickListener {
    final CinemaListAdapter3.BaiduAdHolder holder;
    final CinemaListAdapter3 adapter;
    final NativeResponse response;

    BaiduNativeClickListener(CinemaListAdapter3 adapter, NativeResponse response, CinemaListAdapter3.BaiduAdHolder holder) {
        this.adapter = adapter;
        this.response = response;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        response.handleClick(holder.contentLayout);
    }
}

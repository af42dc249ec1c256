/*
 * Hands a click on a feed ad row to its NativeResponse. It passes the holder's content layout as
 * the clicked view, so the ad sees the whole row rather than whichever child took the tap.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;

class AdResponseClickListener implements View.OnClickListener
{
    final CinemaListAdapter owner;
    final NativeResponse response;
    final CinemaListAdapter.BaiduAdHolder holder;
    AdResponseClickListener(CinemaListAdapter owner, NativeResponse response, CinemaListAdapter.BaiduAdHolder holder)
    {
     this.owner=owner;
        this.response=response;
        this.holder=holder;
    }

    @Override
    public void onClick(View view) {
        response.handleClick(holder.content);
    }
}

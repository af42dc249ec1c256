/*
 * Reports a tap to the NativeADDataRef at the captured position in the adapter's items. The entry
 * is fetched when clicked and handed the view that was tapped.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

class NativeAdRefClickListener implements View.OnClickListener {
    final CinemaListAdapter3 adapter;
    final int position;

    NativeAdRefClickListener(CinemaListAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((NativeADDataRef) adapter.items.get(position)).onClicked(v);
    }
}

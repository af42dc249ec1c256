/*
 * Forwards a click on an ad row to the list entry at the stored position, cast to NativeADDataRef,
 * passing along the clicked view.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

class AdClickListener2 implements View.OnClickListener {
    final CinemaListAdapter owner;

    final int position;

    AdClickListener2(CinemaListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((NativeADDataRef) owner.items.get(position)).onClicked(v);
    }
}

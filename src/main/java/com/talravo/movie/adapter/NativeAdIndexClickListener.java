/*
 * Forwards a tap to the native ad at a fixed index in the adapter's items. The ad is looked up at
 * click time, passed the tapped view, and must be a NativeADDataRef.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

class NativeAdIndexClickListener implements View.OnClickListener {
    final ComingFilmAdapter adapter;
    final int position;

    NativeAdIndexClickListener(ComingFilmAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((NativeADDataRef) adapter.items.get(position)).onClicked(v);
    }
}

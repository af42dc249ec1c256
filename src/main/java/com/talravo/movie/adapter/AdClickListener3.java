/*
 * Passes a click on a QQ ad row to the ad object at a fixed position in the adapter's items list,
 * which must still be a NativeADDataRef.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

class AdClickListener3 implements View.OnClickListener {
    final MovieDetailAdapter adapter;
    final int position;

    AdClickListener3(MovieDetailAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    public void onClick(View v) {
        ((NativeADDataRef) this.adapter.items.get(this.position)).onClicked(v);
    }
}

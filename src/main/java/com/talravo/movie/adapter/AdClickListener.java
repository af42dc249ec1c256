/*
 * Sends a tap on a native ad row to the NativeADDataRef held at a fixed position in the owner's
 * item list, so the ad object handles the click itself.
 */
package com.talravo.movie.adapter;

import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

class AdClickListener implements View.OnClickListener {
	final FilmListAdapter	owner;
	final int				position;

	AdClickListener(FilmListAdapter filmListAdapter,
			int pos) {
		owner = filmListAdapter;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// The item at this position must be a NativeADDataRef, or the cast throws.
		NativeADDataRef referance = (NativeADDataRef) owner.items.get(position);
		referance.onClicked(v);
	}
}

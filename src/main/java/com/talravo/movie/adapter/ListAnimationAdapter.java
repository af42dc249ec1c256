/*
 * Wraps another list adapter in the animation library's adapter, setting a 100 ms delay between
 * items and a 500 ms duration, while supplying an empty array so no animator is added for any
 * view.
 */
package com.talravo.movie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ListAnimationAdapter extends com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter {

	public ListAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected long getAnimationDelayMillis() {
		return 100;
	}

	@Override
	protected long getAnimationDurationMillis() {
		return 500;
	}

	@Override
	public com.nineoldandroids.animation.Animator[] getAnimators(ViewGroup parent, View view) {
		return new com.nineoldandroids.animation.Animator[]{};
	}

}

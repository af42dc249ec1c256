package com.talravo.movie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ListAnimationAdapter extends com.d.a.b.a_2 {

	/**
	 * baseAdapter goes to the superclass unchanged.
	 */
	public ListAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected long a() {
		return 100;
	}

	@Override
	protected long b() {
		return 500;
	}

	/**
	 * Always returns a new empty array, never null.
	 */
	@Override
	public com.f.a.a_2[] a(ViewGroup parent, View view) {
		return new com.f.a.a_2[]{};
	}

}

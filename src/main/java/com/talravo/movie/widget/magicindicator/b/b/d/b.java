package com.talravo.movie.widget.magicindicator.b.b.d;

import android.content.Context;

public class b extends e {

	public b(Context context) {
		super(context);
	}
}

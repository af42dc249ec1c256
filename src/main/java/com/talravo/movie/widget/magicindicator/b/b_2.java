package com.talravo.movie.widget.magicindicator.b;

import android.content.Context;

public class b_2 {

	/** dp to px. */
	public static int a(Context context, double dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}
}

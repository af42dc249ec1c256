package com.talravo.movie.widget.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

	/** dp to px. */
	public static int dip2px(Context context, double dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}
}

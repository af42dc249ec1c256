package com.talravo.movie.widget.magicindicator.b.b.a;

import android.content.Context;

import com.talravo.movie.widget.magicindicator.b.b.b.b;
import com.talravo.movie.widget.magicindicator.b.b.d.e;

/**
 * Supplies the tabs of the navigator: a() is the tab count, a(context, index) one tab's title view
 * and a(context) the line under the selected tab.
 */
public abstract class a_2 {

	public abstract int a();

	public abstract e a(Context context, int index);

	public abstract b a(Context context);
}

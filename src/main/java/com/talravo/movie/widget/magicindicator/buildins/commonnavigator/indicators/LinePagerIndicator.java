package com.talravo.movie.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The line under the selected tab, in the first colour given.
 */
public class LinePagerIndicator extends View {

	private Paint paint = new Paint();
	private View target;

	public LinePagerIndicator(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public void setColors(int... colors) {
		if (colors.length > 0) {
			paint.setColor(colors[0]);
		}
		invalidate();
	}

	/** The tab to underline. */
	public void setTarget(View target) {
		this.target = target;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (target != null) {
			float lineHeight = 3 * getResources().getDisplayMetrics().density;
			canvas.drawRect(target.getLeft(), getHeight() - lineHeight, target.getRight(), getHeight(), paint);
		}
	}
}

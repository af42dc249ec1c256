/*
 * A TextView that sizes itself to the tight bounds of its text's glyphs and draws that text itself
 * so the glyphs sit against the top-left corner. measureText fills a shared bounds rectangle from
 * the current text and text size; onMeasure and onDraw both call it first and then use that
 * rectangle, so the drawn text matches the measured size.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文本对齐控件
 */

public class TextBoundsView extends TextView {

    public TextBoundsView(Context context) {
        super(context);
    }

    public TextBoundsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextBoundsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * A separate paint rather than the TextView's own; its size and color are copied in before
     * each measure or draw.
     */
    private final Paint paint = new Paint();
    /**
     * Shared between measuring and drawing, and refreshed by every measureText call.
     */
    private final Rect bounds = new Rect();

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String text = measureText();
        // The left and bottom values are read before the offset below moves the rectangle to the
        // origin.
        int xRight = bounds.left;
        int yBottom = bounds.bottom;
        bounds.offset(-bounds.left, -bounds.top);
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());
        // The text is shifted so its leftmost glyph pixel lands at x 0 and the baseline sits at
        // the original -top. For example, bounds left 2, top -30 and bottom 8 give x -2 and y 38 -
        // 8 = 30.
        canvas.drawText(text, -xRight, bounds.bottom - yBottom, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call runs first so the view can then replace its size with the glyph bounds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureText();
        // The height covers the glyphs from their top down to the baseline, plus 1, and does not
        // count any descent below the baseline.
        setMeasuredDimension(bounds.width() + 1, -bounds.top + 1);
    }

    private String measureText() {
        String text = getText().toString();
        int length = text.length();
        paint.setTextSize(getTextSize());
        paint.getTextBounds(text, 0, length, bounds);
        // For empty text, the right edge is set equal to the left so that the measured width comes
        // out as 0 plus 1.
        if (length == 0) {
            bounds.right = bounds.left;
        }
        return text;
    }
}

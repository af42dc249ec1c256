/*
 * Glide bitmap transformation that redraws an image into a same-sized ARGB_8888 bitmap with
 * rounded corners. The target bitmap comes from Glide's bitmap pool when one of that size is
 * available and is allocated otherwise. The source is painted through a clamped BitmapShader into
 * a rounded rectangle, so only the area inside the rounded shape is drawn.
 */
package com.talravo.movie.other;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    private float radius = 0;

    public RoundedCornersTransform(Context context) {
        // Defaults to a 4 dp corner radius.
        this(context, 4);
    }

    public RoundedCornersTransform(Context context, int dp) {
        super(context);
        // dp is converted to pixels with the system display density, for example 4 dp at density
        // 2.0 gives 8 px.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap source) {
        // A null source passes through as null.
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(false);
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the rounded pixel radius, so transforms with different radii are cached
        // separately; a radius of 8.0 gives the class name followed by 8.
        return getClass().getName() + Math.round(radius);
    }
}

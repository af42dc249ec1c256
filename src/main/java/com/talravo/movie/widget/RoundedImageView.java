/*
 * Wraps every image in a RoundedDrawable and pushes the corner, border, oval, tile and scale
 * settings into it, and into the background as well when mutateBackground is on. Each setter
 * follows the same order: return early when the value is unchanged, store the field, call
 * updateDrawable, then updateBackground(false), then invalidate. The image setters create the
 * wrapper and apply the settings before handing it to super. The color filter is kept in fields
 * and applied to a mutated drawable, so other drawables sharing the same state are not changed.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.talravo.movie.R;

/**
 * ImageView that holds images as RoundedDrawable. It pushes the scale type, radius, border,
 * oval and tile settings into that drawable. The real scale type is kept here, while super mostly
 * receives FIT_XY.
 */
public class RoundedImageView extends ImageView {

    public static final String LOG_TAG = "RoundedImageView";
    public static final float DEFAULT_BORDER_WIDTH = 0;
    public static final float DEFAULT_CORNER_RADIUS = 0;
    /**
     * Sentinel outside the attribute values 0 to 2, so the constructor can tell an absent
     * tile-mode attribute from CLAMP.
     */
    private static final int TILE_MODE_UNSET = -2;
    private static final int TILE_MODE_CLAMP = 0;
    private static final int TILE_MODE_REPEAT = 1;
    private static final int TILE_MODE_MIRROR = 2;
    public static final Shader.TileMode DEFAULT_TILE_MODE = Shader.TileMode.CLAMP;

    /**
     * Indexed by the integer stored for android:scaleType, so the order must follow that
     * attribute's enum values; for example, 6 selects CENTER_CROP.
     */
    private static final ScaleType[] SCALE_TYPES = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };

    // Public attrs
    private float cornerRadius = DEFAULT_CORNER_RADIUS;
    private float borderWidth = DEFAULT_BORDER_WIDTH;
    /**
     * Replaced with black whenever a null list is supplied, so getBorderColor can read it without
     * a null check.
     */
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);
    
    private boolean oval = false;
    private boolean mutateBackground = false;
    private Shader.TileMode tileModeX = DEFAULT_TILE_MODE;
    private Shader.TileMode tileModeY = DEFAULT_TILE_MODE;

    /**
     * Last id loaded by setImageResource; 0 means the image came from another source or the load
     * failed.
     */
    private int resourceId;

    private Drawable roundedDrawable;
    private Drawable backgroundDrawable;

    private ColorFilter colorFilter = null;
    /**
     * Distinguishes an explicitly set filter, which may be null, from no call to setColorFilter at
     * all, so applyColorFilter only sets a filter after that call.
     */
    private boolean colorFilterSet = false;
    private boolean needsMutate = false;

    /**
     * The scale type callers asked for; super may hold FIT_XY instead, so getScaleType returns
     * this field.
     */
    private ScaleType scaleType;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (index >= 0) {
            setScaleType(SCALE_TYPES[index]);
        } else {
            // default scaletype to FIT_CENTER
            setScaleType(ScaleType.FIT_CENTER);
        }

        // -1 marks an absent attribute; it and any negative dimension fall back to the defaults
        // below.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_corner_radius, -1);

        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_border_width, -1);

        // don't allow negative values for radius and border
        if (cornerRadius < 0) {
            cornerRadius = DEFAULT_CORNER_RADIUS;
        }
        if (borderWidth < 0) {
            borderWidth = DEFAULT_BORDER_WIDTH;
        }

        borderColors = a.getColorStateList(R.styleable.RoundedImageView_riv_border_color);
        if (borderColors == null) {
        	borderColors = ColorStateList.valueOf(Color.BLACK);
        }

        mutateBackground = a.getBoolean(R.styleable.RoundedImageView_riv_mutate_background, false);
        oval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);

        // The shared tile mode is applied first so that riv_tile_mode_x and riv_tile_mode_y can
        // override each axis.
        final int tileMode = a.getInt(R.styleable.RoundedImageView_riv_tile_mode, TILE_MODE_UNSET);
        if (tileMode != TILE_MODE_UNSET) {
            // toTileMode yields null for any value other than 0, 1 or 2, and that null is then
            // stored as the tile mode.
            setTileModeX(toTileMode(tileMode));
            setTileModeY(toTileMode(tileMode));
        }

        final int tileModeX = a.getInt(R.styleable.RoundedImageView_riv_tile_mode_x, TILE_MODE_UNSET);
        if (tileModeX != TILE_MODE_UNSET) {
            setTileModeX(toTileMode(tileModeX));
        }

        final int tileModeY = a.getInt(R.styleable.RoundedImageView_riv_tile_mode_y, TILE_MODE_UNSET);
        if (tileModeY != TILE_MODE_UNSET) {
            setTileModeY(toTileMode(tileModeY));
        }

        // Reapplies the values just read to whatever image the view already holds.
        updateDrawable();
        // true wraps the current background in a new RoundedDrawable, but only when
        // riv_mutate_background was set.
        updateBackground(true);
        if (mutateBackground) {
            super.setBackgroundDrawable(backgroundDrawable);
        }
        a.recycle();
    }

    /**
     * Maps the attribute integers 0, 1 and 2 to CLAMP, REPEAT and MIRROR.
     */
    private static Shader.TileMode toTileMode(int value) {
        Shader.TileMode tileMode = null;
        switch (value) {
            case TILE_MODE_CLAMP:
                tileMode = Shader.TileMode.CLAMP;
                break;
            case TILE_MODE_REPEAT:
                tileMode = Shader.TileMode.REPEAT;
                break;
            case TILE_MODE_MIRROR:
                tileMode = Shader.TileMode.MIRROR;
                break;
        }
        return tileMode;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        assert scaleType != null;

        // Calls with the current type return early, so they neither rebuild nor redraw.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Every non-MATRIX type is handed to super as FIT_XY, so the drawable does the real
            // scaling within the full bounds; MATRIX goes to super unchanged. For example,
            // CENTER_CROP is stored here and given to the drawable while super uses FIT_XY.
            switch (scaleType) {
                case CENTER:
                case CENTER_CROP:
                case CENTER_INSIDE:
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                case FIT_XY:
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }

            updateDrawable();
            updateBackground(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clears the id so a later setImageResource with a previously used id loads again instead
        // of being skipped.
        resourceId = 0;
        // Wrapped and configured before super sees it, so the first draw already uses the rounded
        // settings.
        roundedDrawable = RoundedDrawable.fromDrawable(drawable);
        updateDrawable();
        super.setImageDrawable(roundedDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        resourceId = 0;
        roundedDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawable();
        super.setImageDrawable(roundedDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // A repeated call with the same id does nothing.
        if (resourceId != resId) {
            resourceId = resId;
            roundedDrawable = loadDrawable();
            updateDrawable();
            super.setImageDrawable(roundedDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // super resolves the URI into a drawable; passing it back through setImageDrawable wraps
        // it and clears resourceId.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    private Drawable loadDrawable() {
        Drawable d = null;

        Resources r = getResources();
        if (r != null) {
            if (resourceId != 0) {
                try {
                    d = r.getDrawable(resourceId);
                } catch (Exception e) {
                    // Don't try again.
                    Log.w(LOG_TAG, "Unable to find resource: " + resourceId, e);
                    // With the id reset to 0, a later setImageResource with the same id is not
                    // skipped by the equality check.
                    resourceId = 0;
                }
            }
            d = RoundedDrawable.fromDrawable(d);
        }

        return d;
    }

    private void updateDrawable() {
        applyToDrawable(roundedDrawable);
    }

    /**
     * forceMutate wraps the background in a new RoundedDrawable. When false, only the
     * settings are reapplied. Nothing happens while mutateBackground is off.
     */
    private void updateBackground(boolean forceMutate) {
        if (mutateBackground) {
            if (forceMutate) {
                backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
            }
            applyToDrawable(backgroundDrawable);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // The same filter instance returns early; any other filter, null included, marks the
        // drawable for mutation.
        if (colorFilter != cf) {
            colorFilter = cf;
            colorFilterSet = true;
            needsMutate = true;
            applyColorFilter();
            invalidate();
        }
    }

    private void applyColorFilter() {
        if (roundedDrawable != null && needsMutate) {
            // mutate gives the drawable its own state so the filter does not change other
            // drawables sharing it; the returned drawable replaces the field.
            roundedDrawable = roundedDrawable.mutate();
            if (colorFilterSet) {
                roundedDrawable.setColorFilter(colorFilter);
            }
        }
    }

    /**
     * Settings reach only RoundedDrawable instances, recursing into each layer of a LayerDrawable;
     * any other drawable type is left unchanged.
     */
    private void applyToDrawable(Drawable drawable) {
        if (drawable != null) {
        	if (drawable instanceof RoundedDrawable) {
                RoundedDrawable roundedDrawable = (RoundedDrawable)drawable;
                roundedDrawable.setScaleType(scaleType)
                     .setCornerRadius(cornerRadius)
                     .setBorderWidth(borderWidth)
                     .setBorderColor(borderColors)
                     .setOval(oval)
                     .setTileModeX(tileModeX).setTileModeY(tileModeY);

                applyColorFilter();
            } else if (drawable instanceof LayerDrawable) {
                // loop through layers to and set drawable parameters
                LayerDrawable ld = (LayerDrawable) drawable;
                int layers = ld.getNumberOfLayers();
                for (int i = 0; i < layers; i++) {
                    applyToDrawable(ld.getDrawable(i));
                }
            }
        }
    }

    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        // Stored first so updateBackground can wrap it when mutateBackground is on; super then
        // receives either the wrapper or the drawable as given.
        backgroundDrawable = background;
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadiusDimen(int resId) {
        float radius = getResources().getDimension(resId);
        setCornerRadius(radius);
    }

    public void setCornerRadius(float radius) {
        if (cornerRadius == radius) {
            return;
        }

        cornerRadius = radius;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * The int overload treats its argument as a dimension resource id, so setBorderWidth(5) with
     * an int literal looks up resource 5; pass a float such as 5f for a pixel width.
     */
    public void setBorderWidth(int resId) {
        float width = getResources().getDimension(resId);
        setBorderWidth(width);
    }

    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }

        borderWidth = width;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public int getBorderColor() {
        // Returns the list's default color, not the color for the current drawable state.
        return borderColors.getDefaultColor();
    }

    public void setBorderColor(int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public void setBorderColor(ColorStateList colors) {
        // A null argument never equals the current list, so it passes this check and becomes black
        // below.
        if (borderColors.equals(colors)) {
            return;
        }

        borderColors = (colors != null) ? colors : ColorStateList.valueOf(Color.BLACK);
        updateDrawable();
        updateBackground(false);
        // Redraws only when a border is visible; with width 0 the new color shows up on the next
        // redraw that happens for another reason.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    public boolean isOval() {
        return oval;
    }

    public void setOval(boolean oval) {
        // Unlike the other setters it has no early return, so every call updates and redraws.
        this.oval = oval;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public Shader.TileMode getTileModeX() {
        return tileModeX;
    }

    public void setTileModeX(Shader.TileMode tileModeX) {
        if (this.tileModeX == tileModeX) {
            return;
        }

        this.tileModeX = tileModeX;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public Shader.TileMode getTileModeY() {
        return tileModeY;
    }

    public void setTileModeY(Shader.TileMode tileModeY) {
        if (this.tileModeY == tileModeY) {
            return;
        }

        this.tileModeY = tileModeY;
        updateDrawable();
        updateBackground(false);
        invalidate();
    }

    public boolean isMutateBackground() {
        return mutateBackground;
    }

    public void setMutateBackground(boolean mutate) {
        if (mutateBackground == mutate) {
            return;
        }

        mutateBackground = mutate;
        // Turning the flag on wraps the current background; turning it off makes updateBackground
        // do nothing, and super receives whatever backgroundDrawable holds.
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Exceptions thrown while drawing the image are logged and swallowed, so a failed
            // frame does not propagate out of onDraw.
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.e(LOG_TAG, "onDraw", e);
        }
    }
}

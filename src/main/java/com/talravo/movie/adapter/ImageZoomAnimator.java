/*
 * Animates one shared zoom view between a thumbnail's on-screen bounds and the full container, in
 * both directions. zoomIn must run before zoomOut, because it records the thumbnail's parent,
 * which zoomOut later casts to an AdapterView to find the thumbnail for a pager position. Both
 * directions cancel any running animation and store the new one in runningAnimator. ZoomInListener
 * or ZoomOutListener clears that field and notifies the optional ZoomCallback when the animation
 * ends or is cancelled.
 */
package com.talravo.movie.adapter;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;

import com.talravo.movie.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ImageZoomAnimator {
    private ViewGroup parent;
    private final int duration = 250;
    View zoomView;
    ZoomCallback callback;
    private View container;
    /**
     * Thumbnail bounds in container coordinates, widened by computeScale to the container's aspect
     * ratio; zoomIn animates from them and zoomOut animates back to them.
     */
    private Rect endBounds;
    /**
     * Thumbnail-to-container size ratio along the matched axis, that is, the scale at which the
     * zoom view exactly covers the thumbnail.
     */
    private float scale;
    private float startScale;
    Animator runningAnimator;

    public interface ZoomCallback {
        void onZoomIn();

        void onZoomOut();
    }

    public ImageZoomAnimator(View container, View zoomView) {
        this.container = container;
        this.zoomView = zoomView;
    }

    /**
     * 计算放大
     */
    public void zoomIn(View thumbView) {

        // Stored so that zoomOut can later locate the thumbnail for a given position in the same
        // list.
        this.parent = (ViewGroup) thumbView.getParent();
        // 得到放大图片的最终位置和初始位置
        if (this.runningAnimator != null) {
            this.runningAnimator.cancel();
        }

        this.endBounds = new Rect();
        final Rect startBounds = new Rect();
        Point globalOffset = new Point();

        // 当前当前列表图片显示区域的位置
        thumbView.getGlobalVisibleRect(this.endBounds);
        // 容器的位置
        this.container.getGlobalVisibleRect(startBounds, globalOffset);
        // 偏移量
        this.endBounds.offset(-globalOffset.x, -globalOffset.y);
        // Subtracting the container's global offset from both rects gives them one origin at the
        // container's top-left corner.
        startBounds.offset(-globalOffset.x, -globalOffset.y);

        computeScale(startBounds);

        this.zoomView.setVisibility(View.VISIBLE);

        // A pivot at the top-left corner makes scaling grow from the same point that x and y move,
        // and alpha 1 undoes a faded zoom-out; the 1 ms duration makes these settings take effect
        // at once.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration((long) 1);
        animatorSet.play(ObjectAnimator.ofFloat(this.zoomView, "pivotX", new float[]{0.0f}))
                .with(ObjectAnimator.ofFloat(this.zoomView, "pivotY", new float[]{0.0f}))
                .with(ObjectAnimator.ofFloat(this.zoomView, "alpha", new float[]{1.0f}));
        animatorSet.start();
        // Moves the zoom view from the thumbnail bounds at the small scale to the container bounds
        // at scale 1.
        animateZoom(this.zoomView, this.endBounds, startBounds, this.scale);
        this.startScale = this.scale;
    }

    /**
     * Example for the else branch: a 1080x1920 container and a 270x270 thumbnail give ratios
     * 0.5625 and 1.0, so scale = 270/1080 = 0.25, scaled height = 0.25*1920 = 480, deltaHeight =
     * (480-270)/2 = 105, and the thumbnail rect grows 105 px above and below to 270x480.
     */
    private void computeScale(Rect startBounds) {
        // Calculate the starting and ending bounds for the zoomed-in image.

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        if ((float) startBounds.width() / startBounds.height() > (float) endBounds
                .width() / endBounds.height()) {
            // Extend bounds horizontally

            this.scale = (float) endBounds.height() / startBounds.height();
            float startWidth = scale * startBounds.width();

            float deltaWidth = (startWidth - endBounds.width()) / 2;

            this.endBounds.left = (int) (this.endBounds.left - deltaWidth);
            this.endBounds.right = (int) (this.endBounds.right + deltaWidth);
        } else {
            this.scale = (float) this.endBounds.width() / startBounds.width();
            float startHeight = scale * startBounds.height();

            float deltaHeight = (startHeight - endBounds.height()) / 2;
            this.endBounds.top = (int) (this.endBounds.top - deltaHeight);
            this.endBounds.bottom = (int) (this.endBounds.bottom + deltaHeight);
        }
    }

    public void animateZoom(View thumView, Rect startBounds, final Rect endBounds, float startScale) {

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(thumView, "x",
                new float[]{startBounds.left, endBounds.left}))
                .with(ObjectAnimator.ofFloat(thumView, "y", new float[]{startBounds.top,
                        endBounds.top}))
                .with(ObjectAnimator.ofFloat(thumView, "scaleX", new float[]{startScale, 1f}))
                .with(ObjectAnimator.ofFloat(thumView, "scaleY", new float[]{startScale, 1f}));
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomInListener(this));
        set.start();
        // Saved so that a later zoomIn or zoomOut can cancel it; the listeners set it back to null
        // when it finishes or is cancelled.
        this.runningAnimator = set;

    }

    /**
     * 准备图片恢复的位置
     */
    public boolean prepareStartBounds(int position) {
        // Requires zoomIn to have run first with a thumbnail whose parent is an AdapterView.
        AdapterView<?> gv = (AdapterView<?>) this.parent;
        int fpos = gv.getFirstVisiblePosition();

        // 当前要缩小图片的位置
        View thumbView = this.parent.getChildAt(position - fpos);
        this.endBounds = new Rect();
        Rect globalOffsetRect2 = new Rect();
        Point globalOffset2 = new Point();

        try {
            thumbView.getGlobalVisibleRect(this.endBounds);
        } catch (Exception e) {
            return false;
        }

        // The view with id container, found inside the container, supplies the full-size bounds
        // that the scale is computed against.
        View finalView = this.container.findViewById(R.id.container);
        finalView.getGlobalVisibleRect(globalOffsetRect2, globalOffset2);
        this.endBounds.offset(-globalOffset2.x, -globalOffset2.y);
        globalOffsetRect2.offset(-globalOffset2.x, -globalOffset2.y);
        computeScale(globalOffsetRect2);
        this.startScale = this.scale;
        return true;
    }

    public void zoomOut(int position) {
        if (runningAnimator != null) {
            this.runningAnimator.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        // If the thumbnail is found, the zoom view shrinks back over it; if not, it only fades to
        // 0.1 alpha, and ZoomOutListener then hides it.
        if (prepareStartBounds(position)) {
            set.play(ObjectAnimator.ofFloat(zoomView, "x", new float[]{endBounds.left}))
                    .with(ObjectAnimator.ofFloat(zoomView, "y", new float[]{endBounds.top}))
                    .with(ObjectAnimator.ofFloat(zoomView, "scaleX", new float[]{startScale}))
                    .with(ObjectAnimator.ofFloat(zoomView, "scaleY", new float[]{startScale}));
        } else {
            set.play(ObjectAnimator.ofFloat(zoomView, "alpha", new float[]{0.1f}));
        }

        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomOutListener(this));
        set.start();
        runningAnimator = set;

    }

    public void setCallback(ZoomCallback callback) {
        this.callback = callback;
    }

}

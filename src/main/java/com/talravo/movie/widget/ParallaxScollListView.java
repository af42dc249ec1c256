package com.talravo.movie.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 头部图片可下拉放大的ListView：在顶部继续下拉时图片变高（最多 zoomRatio 倍），松手后恢复原高度
 */
public class ParallaxScollListView extends ListView {
    private ImageView parallaxImageView;
    private int imageHeight;
    private double zoomRatio = 1;

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParallaxImageView(ImageView imageView) {
        this.parallaxImageView = imageView;
        this.imageHeight = imageView.getHeight();
    }

    public void setZoomRatio(double zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (parallaxImageView != null && isTouchEvent && deltaY < 0) {
            if (imageHeight <= 0) {
                imageHeight = parallaxImageView.getHeight();
            }
            int height = Math.min(parallaxImageView.getHeight() - deltaY / 2, (int) (imageHeight * zoomRatio));
            setImageHeight(height);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && parallaxImageView != null && imageHeight > 0 && parallaxImageView.getHeight() > imageHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(parallaxImageView.getHeight(), imageHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setImageHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.setDuration(300).start();
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        parallaxImageView.getLayoutParams().height = height;
        parallaxImageView.requestLayout();
    }
}

package com.talravo.movie.widget.clipImagewidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image the user moves and pinch-zooms under a square frame; clip() returns what lies inside
 * the frame.
 */
public class ClipImageLayout extends FrameLayout {

	private ImageView imageView;
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private Paint paint = new Paint();
	private int framePadding;
	private boolean placed;
	private float lastX;
	private float lastY;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		framePadding = (int) (20 * context.getResources().getDisplayMetrics().density);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
		placed = false;
		requestLayout();
	}

	/** The frame contents at screen size, or null before the view is laid out. */
	public Bitmap clip() {
		if (getWidth() <= 0 || getHeight() <= 0 || getFrameSize() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		imageView.draw(new Canvas(bitmap));
		return Bitmap.createBitmap(bitmap, framePadding, getFrameTop(), getFrameSize(), getFrameSize());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Drawable drawable = imageView.getDrawable();
		if (!placed && drawable != null && getFrameSize() > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			// The image starts covering the frame, centred
			float scale = Math.max((float) getFrameSize() / drawable.getIntrinsicWidth(),
					(float) getFrameSize() / drawable.getIntrinsicHeight());
			matrix.reset();
			matrix.postScale(scale, scale);
			matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
					(getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
			imageView.setImageMatrix(matrix);
			placed = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stay);
			lastY = event.getY(stay);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				imageView.setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int size = getFrameSize();
		int top = getFrameTop();
		// Dim everything outside the frame, then outline it
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#aa000000"));
		canvas.drawRect(0, 0, getWidth(), top, paint);
		canvas.drawRect(0, top + size, getWidth(), getHeight(), paint);
		canvas.drawRect(0, top, framePadding, top + size, paint);
		canvas.drawRect(framePadding + size, top, getWidth(), top + size, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.WHITE);
		canvas.drawRect(framePadding, top, framePadding + size, top + size, paint);
	}

	private int getFrameSize() {
		return Math.min(getWidth(), getHeight()) - 2 * framePadding;
	}

	private int getFrameTop() {
		return (getHeight() - getFrameSize()) / 2;
	}
}

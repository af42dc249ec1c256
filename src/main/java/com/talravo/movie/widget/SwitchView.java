/*
 * Draws an animated on/off toggle on a Canvas: a stadium-shaped track, a white inner fill that
 * shrinks away to reveal the on color, and a stretchable thumb with an optional radial shadow.
 * onSizeChanged turns the view size into all drawing geometry. onDraw combines that geometry with
 * state, previousState and two progress values, lowering the progress values every frame and
 * invalidating until both reach zero. A tap on a resting switch only moves it to a pending state
 * and notifies the listener; it settles as opened or closed only through setOpened or
 * setOpenedAnimated.
 */
package com.talravo.movie.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.talravo.movie.R;

public class SwitchView extends View {
	
	/**
	 * Both callbacks fire from onTouchEvent on ACTION_UP. The pending state is already set when
	 * they run, and they run before the click listener.
	 */
	public interface OnStateChangedListener {
		
		/**
		 * Fired after a click on the closed switch requests opening
		 * @param view The view instance
		 */
		public void onOpenRequested(SwitchView view);
		
		/**
		 * Fired after a click on the opened switch requests closing
		 * @param view The view instance
		 */
		public void onCloseRequested(SwitchView view);
	}
	
	private int onColor;
	private int offColor;
	
	private boolean shadowEnabled;
	
	/**
	 * onColor fills the track and offColor outlines the thumb, but only while the switch is drawn
	 * as on. The off look uses fixed grays.
	 */
	public void setColors(int on, int off) {
		onColor = on;
		offColor = off;
		invalidate();
	}
	
	public void setShadow(boolean enabled) {
		shadowEnabled = enabled;
		invalidate();
	}
	
	/**
	 * Returns the last settled value. setState changes opened only on reaching STATE_OPENED or
	 * STATE_CLOSED, so the value stays the same while a tap's pending state is shown.
	 */
	public boolean isOpened() {
		return opened;
	}
	
	/**
	 * Leaves the progress values untouched. The thumb is therefore drawn at its end position
	 * unless an earlier animation is still counting down.
	 */
	public void setOpened(boolean open) {
		int newState = open ? STATE_OPENED : STATE_CLOSED;
		if (newState != state) {
			setState(newState);
		}
	}
	
	/**
	 * Always restarts progressB so the thumb animates. progressA restarts only when the track's
	 * look flips: onDraw treats OPENING as on and CLOSING as off, so CLOSING to OPENED animates
	 * the track but OPENING to OPENED does not.
	 */
	public void setOpenedAnimated(boolean open) {
		int newState = open ? STATE_OPENED : STATE_CLOSED;
		if (newState == state) {
			return;
		}
		if ((newState == STATE_OPENED && (state == STATE_CLOSED || state == STATE_CLOSING))
				|| (newState == STATE_CLOSED && (state == STATE_OPENED || state == STATE_OPENING))) {
			progressA = 1f;
		}
		progressB = 1f;
		setState(newState);
	}
	
	/**
	 * opened follows only the two resting states. previousState keeps the old value so
	 * computeThumbOffset can choose a path from the difference, and postInvalidate allows calls
	 * from threads other than the UI thread.
	 */
	private void setState(int newState) {
		if (!opened && newState == STATE_OPENED) {
			opened = true;
		} else if (opened && newState == STATE_CLOSED) {
			opened = false;
		}
		previousState = state;
		state = newState;
		postInvalidate();
	}
	
	// The switch aspect ratio
	private final float aspectRatio = 0.68f;
	private final float shadowRatio = 0.1f;
	// The default on color
	private final int defaultOnColor = 0xFF4BD763;
	// The default off color
	private final int defaultOffColor = 0xFF3AC652;
	// Interpolator for the transition animations
	private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);
	
	private final Paint paint = new Paint();
	private final Path trackPath = new Path();
	private final Path thumbPath = new Path();
	private final RectF thumbRect = new RectF();
	
	private boolean laidOut = false;
	
	/**
	 * Holds one of the four STATE_ constants. In the shown code, only taps produce STATE_CLOSING
	 * and STATE_OPENING.
	 */
	private int state;
	
	private boolean opened;
	
	// Progress for animations
	private float progressA;
	/**
	 * progressA drives the track fill and progressB drives the thumb. Each runs from 1 down to 0,
	 * dropping by 0.1 per onDraw, and passes through the interpolator before use.
	 */
	private float progressB;
	
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Holds the state before the last setState. The difference state - previousState selects the
	 * thumb path, and a difference of 0 draws the thumb at rest.
	 */
	private int previousState;
	
	/**
	 * Vertical inset equal to 9% of the track box height, applied above and below the track.
	 * onDraw also shifts the shadow down by this amount.
	 */
	private float padding;
	
	private RadialGradient shadowGradient;
	
	// Bounds
	private float leftEdge;
	private float topEdge;
	private float rightEdge;
	private float bottomEdge;
	
	private float centerX;
	private float centerY;
	
	private float trackWidth;
	private float trackHeight;
	
	private float scaleRatio;
	
	private float shadowOffset;
	private float radius;
	private float strokeWidth;
	private float diameter;
	
	// Bounds for thumb
	private float leftBound;
	private float topBound;
	private float rightBound;
	private float bottomBound;
	
	/**
	 * Thumb left-edge positions. thumbStartX and thumbEndX are the two resting places;
	 * thumbEndInnerX sits shadowOffset left of the right one, and thumbMidX sits shadowOffset
	 * right of the left one.
	 */
	private float thumbEndX;
	private float thumbEndInnerX;
	private float thumbStartX;
	private float thumbMidX;
	
	private int trackLeft;
	private int trackTop;
	private int trackRight;
	private int trackBottom;
	
	private OnStateChangedListener stateListener = new SwitchViewCallbackAdapter(this);
	
	private OnClickListener clickListener;
	
	/**
	 * computeThumbOffset depends on these values being 1 to 4, because it switches on the
	 * differences between them.
	 */
	private static final int STATE_CLOSED = 1;
	
	private static final int STATE_CLOSING = 2;
	
	private static final int STATE_OPENING = 3;
	
	private static final int STATE_OPENED = 4;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Styled attributes supply both colors, the shadow flag and the starting state. state and
		// previousState start equal, so the first draw shows the switch at rest.
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
		onColor = attributes.getColor(R.styleable.SwitchView_primaryColor, defaultOnColor);
		offColor = attributes.getColor(R.styleable.SwitchView_offColor, defaultOffColor);
		shadowEnabled = attributes.getBoolean(R.styleable.SwitchView_hasShadow, true);
		opened = attributes.getBoolean(R.styleable.SwitchView_isOpened, false);
		state = opened ? STATE_OPENED : STATE_CLOSED;
		previousState = state;
		attributes.recycle();
		// Use themes color by default if possible
		if (onColor == defaultOnColor && offColor == defaultOffColor) {
			try {
				// On API 21 and above, theme colors are tried only when both colors were left at
				// their defaults. Any failure is printed and the defaults are kept.
				if (Build.VERSION.SDK_INT >= 21) {
					TypedValue primaryColor = new TypedValue();
					context.getTheme().resolveAttribute(android.R.attr.colorPrimary, primaryColor, true);
					if (primaryColor.data > 0) {
						onColor = primaryColor.data;
					}
					primaryColor = new TypedValue();
					context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, primaryColor, true);
					if (primaryColor.data > 0) {
						offColor = primaryColor.data;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public SwitchView(Context context) {
		this(context, null);
	}
	
	/**
	 * Only sizes that are not EXACTLY are computed. Width aims for 56dp plus horizontal padding,
	 * capped by an AT_MOST size. Height aims for 0.68 of the chosen width plus vertical padding.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
	    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
	    // Measure width
	    if (widthSpecMode != MeasureSpec.EXACTLY) {
	    	int desiredWidth = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
	    	desiredWidth += getPaddingLeft() + getPaddingRight();
	        if (widthSpecMode == MeasureSpec.AT_MOST) {
	            measuredWidth = Math.min(desiredWidth, measuredWidth);
	        } else {
	            measuredWidth = desiredWidth;
	        }
	    }
	    // Measure height
	    if (heightSpecMode != MeasureSpec.EXACTLY) {
	    	// The chosen width already includes horizontal padding. For example, 112 wide with no
	    	// padding asks for (int) 76.16 = 76 high.
	    	int desiredHeight = (int) (measuredWidth * aspectRatio);
	    	desiredHeight += getPaddingTop() + getPaddingBottom();
	        if (heightSpecMode == MeasureSpec.AT_MOST) {
	            measuredHeight = Math.min(desiredHeight, measuredHeight);
	        } else {
	        	measuredHeight = desiredHeight;
	        }
	    }
	    setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// If the padding leaves no positive area, laidOut stays false, no geometry is computed and
		// onDraw draws nothing.
		laidOut = viewWidth > getPaddingLeft() + getPaddingRight()
				&& viewHeight > getPaddingTop() + getPaddingBottom();
		if (laidOut) {
			int innerWidth = viewWidth - getPaddingLeft() - getPaddingRight();
			int innerHeight = viewHeight - getPaddingTop() - getPaddingBottom();
			// Measure track position
			if (innerWidth * aspectRatio < innerHeight) {
				trackLeft = getPaddingLeft();
				trackRight = viewWidth - getPaddingRight();
				int spacing = (int) (innerHeight - ((float) innerWidth * aspectRatio));
				trackTop = getPaddingTop() + spacing / 2;
				trackBottom = getHeight() - getPaddingBottom() - spacing / 2;
			} else {
				// Here the area is wider than the ratio, so the track uses the full height and is
				// centred horizontally. For a 200 by 100 area, 100 / 0.68 = 147.06 gives spacing
				// 52, which trims 26 from each side (track from 26 to 174).
				int spacing = (int) (innerWidth - ((float) innerHeight / aspectRatio));
				trackLeft = getPaddingLeft() + spacing / 2;
				trackRight = getWidth() - getPaddingRight() - spacing / 2;
				trackTop = getPaddingTop();
				trackBottom = getHeight() - getPaddingBottom();
			}
			// Measure bounds of switch and thumb
			padding = (int) ((trackBottom - trackTop) * 0.09f);
			leftEdge = trackLeft;
			topEdge = trackTop + padding;
			rightEdge = trackRight;
			bottomEdge = trackBottom - padding;
			trackWidth = rightEdge - leftEdge;
			trackHeight = bottomEdge - topEdge;
			centerX = (rightEdge + leftEdge) / 2f;
			centerY = (bottomEdge + topEdge) / 2f;
			leftBound = leftEdge;
			topBound = topEdge;
			bottomBound = bottomEdge;
			diameter = bottomEdge - topEdge;
			rightBound = leftEdge + diameter;
			// With diameter 82, radius is 38.95, shadowOffset is 7.79, and strokeWidth is 4.1,
			// which is twice the gap between radius and half the diameter.
			radius = (diameter / 2f) * 0.95f;
			shadowOffset = radius * 0.2f;
			strokeWidth = (diameter / 2f - radius) * 2f;
			// thumbEndX puts the thumb's left edge one diameter before the right end; in the
			// example that is 174 - 82 = 92, against thumbStartX 26.
			thumbEndX = rightEdge - diameter;
			thumbEndInnerX = thumbEndX - shadowOffset;
			thumbStartX = leftEdge;
			thumbMidX = thumbStartX + shadowOffset;
			scaleRatio = 1 - strokeWidth / trackHeight;
			// Build track path
			trackPath.reset();
			// The track is two half circles of diameter trackHeight, the left one swept from 90
			// degrees and the right one from 270, joined by close into a stadium shape.
			RectF bounds = new RectF();
			bounds.top = topEdge;
			bounds.bottom = bottomEdge;
			bounds.left = leftEdge;
			bounds.right = bounds.left + trackHeight;
			trackPath.arcTo(bounds, 90f, 180f);
			bounds.left = rightEdge - trackHeight;
			bounds.right = rightEdge;
			trackPath.arcTo(bounds, 270f, 180f);
			trackPath.close();
			// Build thumb bounds
			thumbRect.left = leftBound;
			thumbRect.right = rightBound;
			thumbRect.top = topBound + strokeWidth / 2f;
			thumbRect.bottom = bottomBound - strokeWidth / 2f;
			// Default make shadow
			float x = (rightBound + leftBound) / 2f;
			float y = (bottomBound + topBound) / 2f;
			// The shadow is opaque black at the centre of the thumb's resting place, fading to
			// transparent at radius. onDraw's canvas translation moves it along with the thumb.
			shadowGradient = new RadialGradient(x, y, radius, 0xFF000000, 0, Shader.TileMode.CLAMP);
		}
	}
	
	/**
	 * The left half of the thumb stays fixed while the right half moves right by progress *
	 * shadowOffset. Progress 1 stretches the thumb by shadowOffset; progress 0 leaves a circle.
	 */
	private void buildThumbPath(float progress) {
		// Build thumb path
		thumbPath.reset();
		thumbRect.left = leftBound + strokeWidth / 2f;
		thumbRect.right = rightBound - strokeWidth / 2f;
		thumbPath.arcTo(thumbRect, 90f, 180f);
		thumbRect.left = leftBound + progress * shadowOffset + strokeWidth / 2f;
		thumbRect.right = rightBound + progress * shadowOffset - strokeWidth / 2f;
		thumbPath.arcTo(thumbRect, 270f, 180f);
		thumbPath.close();
	}
	
	/**
	 * Returns the thumb's X translation relative to thumbStartX, where the path is built, so 0
	 * means the left resting place.
	 */
	private float computeThumbOffset(float progress) {
		float offset = 0;
		// With constants 1 to 4, the difference identifies the transition; opened to closed, for
		// example, is 1 - 4 = -3. Some labels cover two transitions, and the inner state test
		// separates them.
		switch (state - previousState) {
		// Example: start 26, end 92 and progress 0.5 give 59, so the method returns 33. Progress
		// counts down, so the thumb travels from the right end to the left one.
		case STATE_CLOSED - STATE_OPENED:
			// Opened -> closed
			
			offset = thumbStartX + (thumbEndX - thumbStartX) * progress;
			
			break;
		case STATE_CLOSED - STATE_OPENING:
			// Opening -> closed, or opened -> closing
			
			if (state == STATE_CLOSED) {
				offset = thumbStartX + (thumbEndInnerX - thumbStartX) * progress;
			} else if (state == STATE_CLOSING) {
				offset = thumbMidX + (thumbEndX - thumbMidX) * progress;
			}
			
			break;
		case STATE_CLOSED - STATE_CLOSING:
			// Opened -> opening, or closing -> closed
			
			if (state == STATE_OPENING) {
				offset = thumbEndInnerX + (thumbEndX - thumbEndInnerX) * progress;
			} else if (state == STATE_CLOSED) {
				offset = thumbStartX;
			}
			
			break;
		case STATE_CLOSING - STATE_CLOSED:
			// Closed -> closing, or opening -> opened
			
			if (state == STATE_CLOSING) {
				offset = thumbStartX;
			} else if (state == STATE_OPENED) {
				offset = thumbEndX - (thumbEndX - thumbEndInnerX) * progress;
			}
			
			break;
		case STATE_OPENED - STATE_CLOSING:
			// Closing -> opened
			
			if (state == STATE_OPENED) {
				offset = thumbEndX - (thumbEndX - thumbStartX) * progress;
			} else if (state == STATE_OPENED) {
				offset = thumbEndInnerX - (thumbEndInnerX - thumbStartX) * progress;
			}
			
			break;
		case STATE_OPENED - STATE_CLOSED:
			// Closed -> opened
			
			offset = thumbEndX - (thumbEndX - thumbStartX) * progress;
			
			break;
		default:
			if (state == STATE_CLOSED) {
				offset = thumbStartX;
			} else if (state == STATE_OPENED) {
				offset = thumbEndX;
			}
			
		}
		return offset - thumbStartX;
	}

	/**
	 * Each frame draws the track, inner fill, shadow and thumb from the stored geometry, then
	 * lowers both progress values. A value set to 1 therefore animates for about ten frames.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only draw while view measured
		if (laidOut) {
			// Paint state
			paint.setAntiAlias(true);
			// Current switch state
			boolean opened = state == STATE_OPENED || state == STATE_OPENING;
			// Draw track
			paint.setStyle(Paint.Style.FILL);
			// This local opened hides the field and is derived from state. A tapped closed switch
			// (STATE_CLOSING) still draws as off, and a tapped open one (STATE_OPENING) still
			// draws as on.
			paint.setColor(opened ? onColor : 0xFFE3E3E3);
			canvas.drawPath(trackPath, paint);
			// Update progress
			float deltaTime = 0.1f;
			progressA = progressA - deltaTime > 0 ? progressA - deltaTime : 0;
			progressB = progressB - deltaTime > 0 ? progressB - deltaTime : 0;

			// Track interpolation
			float trackProgress = interpolator.getInterpolation(progressA);
			// At rest, trackProgress is 0 when on and 1 when off, and it moves toward that value
			// as progressA falls.
			trackProgress = opened ? trackProgress : 1 - trackProgress;
			// Thumb interpolation
			float thumbProgress = interpolator.getInterpolation(progressB);
			
			// Draw inner background
			float scale = scaleRatio * trackProgress;
			// The white fill scales by scaleRatio * trackProgress and vanishes when on. Its pivot
			// slides right of centre by up to rightEdge - centerX - radius (35.05 in the example),
			// so the fill collapses toward the right end.
			float offsetX = rightEdge - centerX - radius;
			offsetX *= 1 - trackProgress;
			canvas.save();
			canvas.scale(scale, scale, centerX + offsetX, centerY);
			paint.setColor(0xFFFFFFFF);
			canvas.drawPath(trackPath, paint);
			canvas.restore();
			
			// Draw thumb
			canvas.save();
			// The canvas shifts by the offset horizontally and down by padding for the shadow,
			// then back up for the thumb itself. Pending states stretch the thumb with 1 -
			// thumbProgress, which grows as progressB falls; other states use thumbProgress and
			// relax back to a circle.
			float offset = computeThumbOffset(thumbProgress);
			canvas.translate(offset, padding);
			// Build thumb path
			buildThumbPath(state == STATE_CLOSING || state == STATE_OPENING ?
					1 - thumbProgress : thumbProgress);
			// Draw shadow
			if (shadowEnabled) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFF333333);
				paint.setShader(shadowGradient);
				canvas.drawPath(thumbPath, paint);
				paint.setShader(null);
			}
			// Re-draw thumb
			canvas.translate(0, -padding);
			float centProgress = 0.98f;
			canvas.scale(centProgress, centProgress, (diameter / 2f), (diameter / 2f));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFFFFFFF);
			canvas.drawPath(thumbPath, paint);
			// Draw thumb line
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0.5f * strokeWidth);
			// The outline is half of strokeWidth wide and uses offColor only while the switch is
			// drawn as on.
			paint.setColor(opened ? offColor : 0xFFBFBFBF);
			canvas.drawPath(thumbPath, paint);
			canvas.restore();
			
			// Resets style, color, stroke and shader, so the next frame, which sets anti-aliasing
			// again, starts from defaults.
			paint.reset();
			
			// Continue animation
			if (progressA > 0 || progressB > 0) {
				invalidate();
			}
		}
	}

	/**
	 * Acts only at rest and only when at least one progress value is 0. ACTION_DOWN is claimed so
	 * that ACTION_UP arrives; every other event falls through to super.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((state == STATE_OPENED || state == STATE_CLOSED)
				&& progressA * progressB == 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_UP:
				// Enable transition-animation
				previousState = state;
				// Restarting only progressB animates the thumb stretch, while the track keeps its
				// look because the pending state draws like the resting one.
				progressB = 1f;
				// Toggle state
				if (state == STATE_CLOSED) {
					// A closed switch moves to STATE_CLOSING and asks to open; an opened one moves
					// to STATE_OPENING and asks to close. The click listener is called after that.
					setState(STATE_CLOSING);
					stateListener.onOpenRequested(SwitchView.this);
				} else if (state == STATE_OPENED) {
					setState(STATE_OPENING);
					stateListener.onCloseRequested(SwitchView.this);
				}
				if (clickListener != null) {
					clickListener.onClick(this);
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		clickListener = listener;
	}
	
	/**
	 * Rejects null with IllegalArgumentException, so stateListener is never null.
	 */
	public void setOnStateChangedListener(OnStateChangedListener listener) {
		if (listener == null)
			throw new IllegalArgumentException("empty listener");
		stateListener = listener;
	}
	
	/**
	 * Persists only the opened flag, written to the parcel as 1 or 0 after the superclass state.
	 */
	static final class SavedState extends BaseSavedState {
		
		private boolean opened;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			opened = 1 == in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(opened ? 1 : 0);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		
	}

	/**
	 * A pending state does not change opened, so it is saved, and later restored, as the resting
	 * state the switch had before the tap.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState state = new SavedState(superState);
		state.opened = opened;
		return state;
	}

	/**
	 * The Parcelable must be the SavedState from onSaveInstanceState, because it is cast. state is
	 * assigned directly, without going through setState.
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		opened = savedState.opened;
		this.state = opened ? STATE_OPENED : STATE_CLOSED;
		invalidate();
	}

}

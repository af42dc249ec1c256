/*
 * Shows a block of text that can be switched by a click between a clipped view and a full view,
 * with an animated height change, once the text runs past a line limit. setText or
 * setTextWithState stores the text and sets needsMeasure. The next onMeasure then measures the
 * text unclipped, decides whether the toggle controls are needed, and records the clipped view
 * height, the full text height and the non-text offset. onClick flips the expanded flag and starts
 * an ExpandAnimation that moves the layout height between those recorded values frame by frame.
 * When a SparseBooleanArray is supplied, each toggle stores the state under the given position so
 * a reused view can restore it.
 */
package com.talravo.movie.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.R;

/**
 * 自定义折叠TextView
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextView.class.getSimpleName();
    /**
     * The clipped line limit is used when the maxCollapsedLines attribute is absent, the duration
     * is in milliseconds, and DEFAULT_ALPHA is the text alpha at the start of each animation.
     */
    private static final int DEFAULT_MAX_LINES = 8;
    private static final int DEFAULT_ANIMATION_DURATION = 300;
    private static final float DEFAULT_ALPHA = 0.7f;
    protected TextView contentText;

    protected ImageButton expandCollapseButton;
    private TextView expandCollapseText;
    /**
     * View height in the clipped state, recorded by onMeasure; it is the target height when
     * onClick clips the text.
     */
    private int collapsedHeight;
    private int maxLines;
    private int animationDuration;
    float startAlpha;
    boolean interceptTouch;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;
    /**
     * True selects the clipped state: text limited to maxLines, the 展示更多 label and the indicator
     * view shown. It starts true, so new text first appears clipped.
     */
    boolean expanded = true;
    private RelativeLayout textContainer;
    private ImageView expandIndicatorView;
    private LinearLayout expandCollapseContainer;
    /**
     * Set by setText so that only the next onMeasure does the multi-pass measurement; any other
     * measure pass goes straight to LinearLayout.
     */
    private boolean needsMeasure;

    /**
     * Height of the unclipped text including its compound padding, taken from getTextHeight.
     */
    private int fullTextHeight;
    /**
     * Part of the view height that is not text; ExpandAnimation subtracts it so the text's max
     * height follows the animated view height.
     */
    int heightOffset;

    /**
     * Per-position state supplied by setTextWithState; while it is null, toggles are not recorded
     * anywhere.
     */
    private SparseBooleanArray expandStates;
    OnExpandStateChangeListener expandStateListener;
    private int position;

    public ExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // A hidden button means onMeasure found the text fits within maxLines, so clicks on the
        // text or container do nothing.
        if (expandCollapseButton.getVisibility() != View.VISIBLE) {
            return;
        }
        expanded = !expanded;

        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        expandCollapseText.setText(expanded ? "展示更多" : "收起");
        expandIndicatorView.setVisibility(expanded ? View.VISIBLE : View.GONE);

        if (expandStates != null) {
            expandStates.put(position, expanded);
        }

        // Makes onInterceptTouchEvent claim every touch, so children such as the text and button
        // get no clicks while this flag stays true.
        interceptTouch = true;

        // Clipping animates from the current height to collapsedHeight; unclipping adds the text's
        // hidden part to the current height. For example, a height of 300 with the text showing
        // 200 of its 500 pixels targets 300 + 500 - 200 = 600.
        Animation animation = expanded ? new ExpandAnimation(ExpandableTextView.this, getHeight(), collapsedHeight) :
                new ExpandAnimation(ExpandableTextView.this, getHeight(),
                        getHeight() + fullTextHeight - contentText.getHeight());
        animation.setFillAfter(true);
        animation.setAnimationListener(new ExpandableAnimationListener(this));
        // Any running toggle animation is dropped so the new one starts from the current height.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    @Override
    protected void onFinishInflate() {
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no new text, or while hidden, this is plain LinearLayout measuring, so heights set
        // by the animation stay in effect.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsMeasure = false;
        // Controls are hidden and the line limit lifted first so this pass measures the full text
        // without them.
        expandCollapseButton.setVisibility(GONE);
        expandCollapseText.setVisibility(GONE);
        expandIndicatorView.setVisibility(GONE);
        contentText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits leaves the controls hidden, which also makes onClick ignore clicks.
        if (contentText.getLineCount() <= maxLines) {
            return;
        }
        // Reads the text layout built by the pass above, so it must come after that measure.
        fullTextHeight = getTextHeight(contentText);

        if (expanded) {
            contentText.setMaxLines(maxLines);
        }
        expandCollapseButton.setVisibility(View.VISIBLE);
        expandCollapseText.setVisibility(View.VISIBLE);
        expandIndicatorView.setVisibility(expanded ? View.VISIBLE : View.GONE);

        // re-measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (expanded) {
            contentText.post(new ExpandableHeightRunnable(this));
            // In this branch the last pass already matches the clipped state, so its height is the
            // collapse target.
            collapsedHeight = getMeasuredHeight();
        } else {
            // Measures once clipped, with the indicator shown as onClick shows it, for the collapse
            // target and the text's offset, then again with the full text.
            contentText.setMaxLines(maxLines);
            expandIndicatorView.setVisibility(View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            collapsedHeight = getMeasuredHeight();
            heightOffset = collapsedHeight - contentText.getMeasuredHeight();
            expandIndicatorView.setVisibility(View.GONE);
            contentText.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 点击回调
     *
     * @param listener OnExpandStateChangeListener
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    /**
     * 使用默认的展开折叠状态
     *
     * @param text CharSequence
     */
    public void setText(@Nullable CharSequence text) {
        // Flags the next onMeasure to redo the line count and the recorded heights.
        needsMeasure = true;
        contentText.setText(text);
        // Empty or null text hides the whole view; otherwise all controls start visible until
        // onMeasure hides them for short text.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        expandCollapseButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        expandCollapseText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        expandIndicatorView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

    }

    /**
     * 改变状态
     *
     * @param text     CharSequence
     * @param state    SparseBooleanArray
     * @param position int
     */
    public void setTextWithState(@Nullable CharSequence text, @NonNull SparseBooleanArray state, int position) {
        this.expandStates = state;
        this.position = position;

        // A position with no saved entry defaults to true, the clipped state.
        final boolean stateIsExpanded = state.get(position, true);
        // Stops an animation left from a previous item so it cannot keep overwriting this view's
        // height.
        clearAnimation();
        expanded = stateIsExpanded;
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        expandCollapseText.setText(expanded ? "展示更多" : "收起");
        setText(text);
        // ExpandAnimation writes fixed pixel heights into the layout params; resetting to
        // WRAP_CONTENT lets the new text size the view.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string before onFinishInflate has found the text view.
        return contentText == null ? "" : contentText.getText();
    }

    private void initAttributes(AttributeSet attrs) {
        //Load attributes
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxLines = attributes.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_LINES);
        animationDuration = attributes.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIMATION_DURATION);
        startAlpha = attributes.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ALPHA);

        expandDrawable = attributes.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = attributes.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);

        // Missing drawable attributes fall back to the bundled mipmap arrows.
        if (expandDrawable == null) {
            expandDrawable = loadDrawable(getContext(), R.mipmap.ic_expand_more_black_12dp);
        }

        if (collapseDrawable == null) {
            collapseDrawable = loadDrawable(getContext(), R.mipmap.ic_expand_less_black_12dp);
        }
        attributes.recycle();

        //enforces vertical orientation
        setOrientation(LinearLayout.VERTICAL);

        //hidden until text is set
        setVisibility(GONE);

    }

    private void initViews() {
        // Runs after inflation, so children with these ids must be in this view's layout. Clicks
        // on the text, the button and the button container all go to onClick.
        contentText = findViewById(R.id.expandable_text);
        contentText.setOnClickListener(this);

        expandCollapseButton = findViewById(R.id.expand_collapse);
        expandCollapseText = findViewById(R.id.expand_collapse_text);
        expandCollapseContainer = findViewById(R.id.expand_collapse_button_container);
        expandIndicatorView = findViewById(R.id.expand_collapse_xuhua_view);
        textContainer = findViewById(R.id.expand_text_container);

        // Children do not exist yet when initAttributes loads the drawables, so the initial icon
        // is applied here.
        expandCollapseButton.setImageDrawable(expanded ? expandDrawable : collapseDrawable);
        expandCollapseButton.setOnClickListener(this);
        expandCollapseContainer.setOnClickListener(this);
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void setViewAlpha(View view, float alpha) {
        // From Honeycomb on the view property is set; before that, a zero-duration AlphaAnimation
        // with fill-after holds the alpha.
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    @SuppressWarnings("deprecation")
    private static Drawable loadDrawable(@NonNull Context context, @DrawableRes int drawableResId) {
        return context.getResources().getDrawable(drawableResId);
    }

    private static int getTextHeight(@NonNull TextView textView) {
        int lineCount = textView.getLineCount();
        // getLineTop(lineCount) is the bottom of the last line, so this is the text height plus
        // top and bottom compound padding; it needs a laid-out TextView.
        return textView.getLayout().getLineTop(lineCount) + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * 展开折叠效果
     */
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation: start 300, end 600 and interpolated time 0.5 give 450, and the
            // text's max height becomes 450 minus heightOffset.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentText.setMaxHeight(newHeight - heightOffset);

            // Fades the text from startAlpha to fully opaque, for example 0.7 at the start and
            // 0.85 halfway; skipped when startAlpha is already 1.
            if (Float.compare(startAlpha, 1.f) != 0) {
                ExpandableTextView.setViewAlpha(contentText, startAlpha + (1.f - startAlpha) * interpolatedTime);
            }

            // Writing the layout height and requesting layout changes the real bounds each frame,
            // which is why willChangeBounds returns true.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}

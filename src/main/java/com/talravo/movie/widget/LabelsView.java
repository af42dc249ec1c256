/*
 * Shows a list of LabelData as TextView children that flow left to right and wrap into rows, with
 * none, single or multi selection. setLabels rebuilds the children and gives each its list index
 * as its tag, and that tag links a child to labels, to selectLabels and to the click and selection
 * callbacks. onMeasure and onLayout each wrap rows with a similar width test. onMeasure also
 * records contentHeight and maxItemHeight, which the mode, the getters and the height listener
 * read. The text styling setters update the fields and restyle existing children, and the setup is
 * saved to and restored from a Bundle.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.LabelData;

import java.util.ArrayList;

/**
 * The view itself is the click listener of every label child, so onClick expects each clicked view
 * to be a label TextView whose tag is an Integer index into labels.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public static int MODE_SINGLE_LINE = 1;//单行展示
    public static int MODE_ALL_LINES = 2;//全部展示
    /**
     * This mode caps the height at four rows: maxItemHeight * 4 + lineMargin *
     * 3. With 40px items and a 10px line margin, the cap is 190px.
     */
    public static int MODE_LIMIT_FOUR_LINES = 3;//限定高度展示

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; a value saved under
     * one key is read back only under the same key.
     */
    private static final String BG_RES_ID_KEY = "key_bg_res_id_state";
    private static final String PADDING_KEY = "key_padding_state";
    private static final String WORD_MARGIN_KEY = "key_word_margin_state";
    private static final String LINE_MARGIN_KEY = "key_line_margin_state";
    private static final String SELECT_TYPE_KEY = "key_select_type_state";
    private static final String MAX_SELECT_KEY = "key_max_select_state";
    private static final String LABELS_KEY = "key_labels_state";
    private static final String SELECT_LABELS_KEY = "key_select_labels_state";
    private static final String SUPER_STATE_KEY = "key_super_state";
    private static final String TEXT_COLOR_KEY = "key_text_color_state";
    private static final String TEXT_SIZE_KEY = "key_text_size_state";

    /**
     * 赋给Label的数据
     */
    private ArrayList<LabelData> labels = new ArrayList<>();
    /**
     * Tag indices of the selected labels, in the order they were selected; setItemSelected keeps
     * this list in step with each child's selected flag, and getSelectLabels returns this same
     * list.
     */
    private ArrayList<Integer> selectLabels = new ArrayList<>();

    /**
     * Label的点击监听
     */
    private OnLabelClickListener onLabelClickListener;

    /**
     * Label选择项发生改变的监听
     */
    private OnLabelSelectChangeListener onLabelSelectChangeListener;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * When null, children get black text instead.
     */
    private ColorStateList textColor;
    private float textSize;
    private int bgResId;
    /**
     * Used only for the label with the special name in addLabelView; 0 when the attribute is
     * absent.
     */
    private int badBgResId;
    private int lineMargin;
    private int wordMargin;

    /**
     * Stays null when built without attrs; onClick then changes no selection, since null is
     * neither SINGLE nor MULTI, while setSelects still selects, since null is not NONE.
     */
    private SelectType selectType;
    /**
     * In MULTI mode, 0 or less means no limit, both in onClick and in setSelects.
     */
    private int maxSelect;

    private Context context;

    private OnHeightReachedListener heightListener;//当固定高度到达时调用的Listener

    private int mode = MODE_SINGLE_LINE;//当前的模式
    /**
     * Both values below are rewritten by every onMeasure pass and are 0 before the first one.
     */
    private int contentHeight;//内容总高度
    private int maxItemHeight;//最大标签高度

    /**
     * Without attrs, textSize stays 0, all paddings and margins stay 0 and selectType stays null
     * until the setters are called.
     */
    public LabelsView(Context context) {
        super(context);
        this.context = context;
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    /**
     * Attributes are read by their R.styleable.labels_view_* indices. Without attrs none of these
     * fields are set, and mode stays MODE_SINGLE_LINE.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.labels_view);
            // The fallback 1 maps to SelectType.NONE through fromValue.
            this.selectType = SelectType.fromValue(ta.getInt(R.styleable.labels_view_selectType, 1));
            this.maxSelect = ta.getInteger(R.styleable.labels_view_maxSelect, 0);
            this.textColor = ta.getColorStateList(R.styleable.labels_view_labelTextColor);
            // The fallback is 14sp converted to whole pixels by spToPx.
            this.textSize = ta.getDimension(R.styleable.labels_view_labelTextSize, spToPx(context, 14));

            this.paddingLeft = ta.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingLeft, 0);
            this.paddingTop = ta.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingTop, 0);
            this.paddingRight = ta.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingRight, 0);
            this.paddingBottom = ta.getDimensionPixelOffset(R.styleable.labels_view_labelTextPaddingBottom, 0);
            this.lineMargin = ta.getDimensionPixelOffset(R.styleable.labels_view_lineMargin, 0);
            this.wordMargin = ta.getDimensionPixelOffset(R.styleable.labels_view_wordMargin, 0);

            this.bgResId = ta.getResourceId(R.styleable.labels_view_labelBackground, 0);
            this.badBgResId = ta.getResourceId(R.styleable.labels_view_badLabelBackground, 0);

            // With attrs, the default mode is 3 (MODE_LIMIT_FOUR_LINES), not the field's initial
            // MODE_SINGLE_LINE.
            mode = ta.getInteger(R.styleable.labels_view_labelMode, MODE_LIMIT_FOUR_LINES);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // Width left for labels inside this view's own padding; rows wrap against this value.
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft()
                - getPaddingRight();

        // Reset on every pass, since onMeasure can run several times.
        contentHeight = 0;
        maxItemHeight = 0;
        boolean newLine = true;
        int lineWidth = 0;
        int realMaxWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Example: available width 300, three 100px labels, wordMargin 10. After two labels
            // the line is 210; 210 + 10 + 100 > 300, so the third label starts a new row.
            if (measureWidth < lineWidth + (newLine ? 0 : wordMargin) + child.getMeasuredWidth()) {
                // On a wrap, the finished row adds its tallest item plus one line margin. Example:
                // three rows of 40px with lineMargin 10 give 40 + 10 + 40 + 10 + 40 = 140 after
                // the last row is added below.
                contentHeight += lineMargin;
                contentHeight += maxItemHeight;
                maxItemHeight = 0;

                realMaxWidth = Math.max(realMaxWidth, lineWidth);
                lineWidth = 0;
                newLine = true;
            }

            // maxItemHeight tracks the tallest item of the current row only, because each wrap
            // resets it.
            maxItemHeight = Math.max(maxItemHeight, child.getMeasuredHeight());
            if (newLine) {
                newLine = false;
            } else {
                lineWidth += wordMargin;
            }
            lineWidth += child.getMeasuredWidth();
        }
        // Adds the last row, which no wrap closes. maxItemHeight now holds the tallest item of
        // that last row only, and the single-line and four-line modes below use that value.
        contentHeight += maxItemHeight;

        // Width of the widest row, excluding padding.
        int realWidth = Math.max(realMaxWidth, lineWidth);
        if (mode == MODE_ALL_LINES) {//全展示的高度为:之前所有Label高度
            setMeasuredDimension(measureWidth(widthMeasureSpec, realWidth), measureHeight(heightMeasureSpec, contentHeight));
        } else if (mode == MODE_SINGLE_LINE) {//单行测量，高度为最大item高度
            setMeasuredDimension(measureWidth(widthMeasureSpec, realWidth), measureHeight(heightMeasureSpec, maxItemHeight));
        } else if (mode == MODE_LIMIT_FOUR_LINES) {//限定高度测量，上限为最大item高度乘以四再加三个行间距
            // Example with 40px items and lineMargin 10: the cap is 190. Three rows measure 140
            // and are shown whole; five rows measure 240 and are cut to 190.
            if (contentHeight <= maxItemHeight * 4 + lineMargin * 3) {//不超过上限，按照之前的高度进行展示
                setMeasuredDimension(measureWidth(widthMeasureSpec, realWidth), measureHeight(heightMeasureSpec, contentHeight));
            } else {//按上限高度展示
                setMeasuredDimension(measureWidth(widthMeasureSpec, realWidth), measureHeight(heightMeasureSpec, maxItemHeight * 4 + lineMargin * 3));
            }
        }

        // Fires only on an exact match, for example exactly four rows of 40px with lineMargin 10,
        // giving 190. It fires on every measure pass where this holds, so it can be called more
        // than once.
        if (contentHeight == maxItemHeight * 4 + lineMargin * 3 && heightListener != null) {
            heightListener.onHeightReached();
        }
    }

    /**
     * EXACTLY takes the spec size. AT_MOST takes the content plus padding, capped by the spec:
     * with a 300px spec and 20px padding, content 210 gives 230 and content 400 gives 300.
     * UNSPECIFIED takes the content plus padding with no cap.
     */
    private int measureWidth(int widthMeasureSpec, int totalWidth) {
        int resultWidth;
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (modeWidth != MeasureSpec.EXACTLY) {
            resultWidth = totalWidth + getPaddingLeft() + getPaddingRight();
            if (modeWidth == MeasureSpec.AT_MOST) {
                resultWidth = Math.min(resultWidth, sizeWidth);
            }
        } else {
            resultWidth = sizeWidth;
        }
        return Math.max(resultWidth, getSuggestedMinimumWidth());
    }

    /**
     * Same rules as measureWidth, applied to height and to the top and bottom padding.
     */
    private int measureHeight(int heightMeasureSpec, int totalHeight) {
        int resultHeight;
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (modeHeight != MeasureSpec.EXACTLY) {
            resultHeight = totalHeight + getPaddingTop() + getPaddingBottom();
            if (modeHeight == MeasureSpec.AT_MOST) {
                resultHeight = Math.min(resultHeight, sizeHeight);
            }
        } else {
            resultHeight = sizeHeight;
        }
        return Math.max(resultHeight, getSuggestedMinimumHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children against the final width r - l. A child wraps when it would pass the
        // right padding. Each new row's top is the previous top plus that row's tallest child plus
        // lineMargin.
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        int measureWidth = r - l;
        int childCount = getChildCount();

        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (measureWidth < childLeft + child.getMeasuredWidth() + getPaddingRight()) {
                childLeft = getPaddingLeft();
                childTop += (maxHeight + lineMargin);
                maxHeight = 0;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());

            // wordMargin is added after every child, so the wrap test for the next child already
            // includes the gap before it.
            childLeft += child.getMeasuredWidth() + wordMargin;
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // State is stored in a Bundle under fixed keys, with the superclass state nested inside
        // it. The text color, select type, labels and selection are written only when present, so restore must
        // handle missing keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        if (textColor != null) {
            bundle.putParcelable(TEXT_COLOR_KEY, textColor);
        }
        bundle.putFloat(TEXT_SIZE_KEY, textSize);
        bundle.putInt(BG_RES_ID_KEY, bgResId);
        // Padding is stored in left, top, right, bottom order, and restore accepts the array only
        // when it has exactly four entries.
        bundle.putIntArray(PADDING_KEY, new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom});
        bundle.putInt(WORD_MARGIN_KEY, wordMargin);
        bundle.putInt(LINE_MARGIN_KEY, lineMargin);
        if (selectType != null) {
            bundle.putInt(SELECT_TYPE_KEY, selectType.value);
        }
        bundle.putInt(MAX_SELECT_KEY, maxSelect);

        if (!labels.isEmpty()) {
            // The labels are written as a Serializable list, so LabelData must be serializable for
            // the Bundle to be saved.
            bundle.putSerializable(LABELS_KEY, labels);
        }
        if (!selectLabels.isEmpty()) {
            bundle.putIntegerArrayList(SELECT_LABELS_KEY, selectLabels);
        }
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The superclass state nested in the Bundle is unpacked first.
            super.onRestoreInstanceState(bundle.getParcelable(SUPER_STATE_KEY));

            ColorStateList colors = bundle.getParcelable(TEXT_COLOR_KEY);
            if (colors != null) {
                setLabelTextColor(colors);
            }
            // Missing keys fall back to the current field values, and each setter does nothing
            // when its value is unchanged.
            setLabelTextSize(bundle.getFloat(TEXT_SIZE_KEY, this.textSize));
            int resId = bundle.getInt(BG_RES_ID_KEY, this.bgResId);
            // A saved 0 is skipped, so restoring never clears an existing label background.
            if (resId != 0) {
                setLabelBackgroundResource(resId);
            }

            int[] padding = bundle.getIntArray(PADDING_KEY);
            if (padding != null && padding.length == 4) {
                setTextPadding(padding[0], padding[1], padding[2], padding[3]);
            }

            setWordMargin(bundle.getInt(WORD_MARGIN_KEY, this.wordMargin));
            setLineMargin(bundle.getInt(LINE_MARGIN_KEY, this.lineMargin));
            if (bundle.containsKey(SELECT_TYPE_KEY)) {
                setSelectType(SelectType.fromValue(bundle.getInt(SELECT_TYPE_KEY)));
            }
            setMaxSelect(bundle.getInt(MAX_SELECT_KEY, this.maxSelect));

            // Labels are rebuilt before the selection is reapplied, because setLabels clears the
            // selection and setSelects only acts on existing children.
            ArrayList<LabelData> savedLabels = (ArrayList<LabelData>) bundle.getSerializable(LABELS_KEY);
            if (savedLabels != null) {
                setLabels(new ArrayList<>(savedLabels));
            }

            ArrayList<Integer> selects = bundle.getIntegerArrayList(SELECT_LABELS_KEY);
            if (selects != null && !selects.isEmpty()) {
                // setSelects takes int varargs, so the saved Integer list is copied into an int
                // array.
                int[] s = new int[selects.size()];
                for (int i = 0, z = s.length; i < z; i++) {
                    s[i] = selects.get(i);
                }
                this.setSelects(s);
            }

        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Clears the selection while the old children still exist, so deselect callbacks fire for
     * them. The labels are then copied into the internal list and one TextView is added per entry,
     * tagged with its index. Passing null leaves the view empty.
     */
    public void setLabels(ArrayList<LabelData> labels) {
        clearSelection();
        removeAllViews();
        this.labels.clear();
        if (labels == null)
            return;

        this.labels.addAll(labels);

        int size = labels.size();
        for (int i = 0; i < size; i++) {
            LabelData data = labels.get(i);
            addLabelView(data, i);
        }
    }

    /**
     * Returns the internal list, so changing it does not rebuild the child views.
     */
    public ArrayList<LabelData> getLabels() {
        return labels;
    }

    private void addLabelView(LabelData data, int index) {
        TextView tv = new TextView(this.context);

        tv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        tv.setTextColor(this.textColor != null ? this.textColor : ColorStateList.valueOf(Color.BLACK));
        // A label shows its name followed by its value; an empty or null value shows "0" instead,
        // so a name "A" with no value reads "A0".
        if (TextUtils.isEmpty(data.labelValue)) {
            tv.setText(data.labelName + "0");
        } else {
            tv.setText(data.labelName + data.labelValue);
        }
        if (bgResId != 0) {
            tv.setBackgroundResource(bgResId);
        }
        // A label whose name is exactly 差评 overrides the color and background set above with gray
        // text and badBgResId. labelName must be non-null here.
        if (data.labelName.equals("差评")) {
            tv.setTextColor(Color.parseColor("#acacac"));
            tv.setBackgroundResource(badBgResId);
        }

        // The index tag is read back by onClick and setItemSelected and passed to the listeners as
        // the position.
        tv.setTag(index);
        tv.setOnClickListener(this);
        this.addView(tv);
    }

    @Override
    public void onClick(View v) {
        // The selection changes first; the click listener then fires even if the selection type is
        // NONE or a MULTI limit blocked the selection.
        if (v instanceof TextView) {
            final TextView tv = (TextView) v;
            if (this.selectType != SelectType.NONE) {
                if (tv.isSelected()) {
                    setItemSelected(tv, false);
                } else {
                    if (this.selectType == SelectType.SINGLE) {
                        // Clearing first means the deselect callback of the previous label fires
                        // before the select callback of the new one.
                        clearSelection();
                        setItemSelected(tv, true);
                    } else if (this.selectType == SelectType.MULTI) {
                        // Example with maxSelect 2: once two labels are selected, clicking a third
                        // changes nothing, while clicking a selected one still deselects it.
                        if (maxSelect <= 0 || maxSelect > selectLabels.size()) {
                            setItemSelected(tv, true);
                        }
                    }
                }
            }

            int index = (int) v.getTag();
            LabelData labelData = getLabels().get(index);
            /**
             * 当前点击所处的位置
             */
            if (onLabelClickListener != null) {
                onLabelClickListener.onLabelClick(tv, labelData, tv.getText().toString(), (int) v.getTag());
            }
        }
    }

    private void setItemSelected(TextView tv, boolean isSelect) {
        // Does nothing when the label is already in the requested state, so selectLabels never
        // gets duplicates and the callback fires only on a real change.
        if (tv.isSelected() != isSelect) {
            tv.setSelected(isSelect);

            if (isSelect) {
                selectLabels.add((int) tv.getTag());
            } else {
                // The cast to Integer removes the tag by value, not by position: tag 3 removes the
                // entry 3 wherever it sits in the list.
                selectLabels.remove((Integer) tv.getTag());
            }

            if (onLabelSelectChangeListener != null) {
                onLabelSelectChangeListener.onSelectChanged(tv, tv.getText().toString(), isSelect, (int) tv.getTag());
            }
        }
    }

    public void clearSelection() {
        // Deselects each child, firing a callback for each one that was selected, then empties the
        // list.
        int size = this.getChildCount();
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) getChildAt(i);
            setItemSelected(tv, false);
        }
        selectLabels.clear();
    }

    /**
     * Selects the given positions in order, skipping any that are not below the child count and
     * any repeats, and stops once the limit is reached: 1 for SINGLE, otherwise maxSelect when
     * above 0. Every child not picked is then deselected. Example: with SINGLE and positions 3, 1,
     * only child 3 ends up selected.
     */
    public void setSelects(int... position) {
        if (this.selectType != SelectType.NONE) {
            ArrayList<TextView> selects = new ArrayList<>();

            int childCount = getChildCount();
            int maxSelects;
            if (this.selectType == SelectType.SINGLE) {
                maxSelects = 1;
            } else {
                maxSelects = this.maxSelect;
            }

            for (int i : position) {
                if (i < childCount) {
                    TextView tv = (TextView) getChildAt(i);
                    if (!selects.contains(tv)) {
                        setItemSelected(tv, true);
                        selects.add(tv);
                    }
                    if (maxSelects > 0 && selects.size() == maxSelects) {
                        break;
                    }
                }
            }

            for (int i = 0, n = childCount; i < n; i++) {
                TextView tv = (TextView) getChildAt(i);
                if (!selects.contains(tv)) {
                    setItemSelected(tv, false);
                }
            }
        }
    }

    public ArrayList<Integer> getSelectLabels() {
        // Returns the live list, which changes as the selection changes.
        return selectLabels;
    }

    public void setLabelBackgroundResource(int resid) {
        // Skips an unchanged id. Otherwise the id is applied to every child, including one given
        // badBgResId.
        if (this.bgResId != resid) {
            this.bgResId = resid;
            int size = this.getChildCount();
            for (int i = 0; i < size; i++) {
                TextView tv = (TextView) getChildAt(i);
                tv.setBackgroundResource(bgResId);
            }
        }
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        if (this.paddingLeft != left
                || this.paddingTop != top
                || this.paddingRight != right
                || this.paddingBottom != bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;

            int size = this.getChildCount();
            for (int i = 0; i < size; i++) {
                TextView tv = (TextView) getChildAt(i);
                tv.setPadding(left, top, right, bottom);
            }
        }
    }

    public int getTextPaddingLeft() {
        return this.paddingLeft;
    }

    public int getTextPaddingTop() {
        return this.paddingTop;
    }

    public int getTextPaddingRight() {
        return this.paddingRight;
    }

    public int getTextPaddingBottom() {
        return this.paddingBottom;
    }

    public void setLabelTextSize(float size) {
        if (this.textSize != size) {
            this.textSize = size;
            int s = this.getChildCount();
            for (int i = 0; i < s; i++) {
                TextView tv = (TextView) getChildAt(i);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            }
        }
    }

    public float getLabelTextSize() {
        return this.textSize;
    }

    public void setLabelTextColor(int color) {
        setLabelTextColor(ColorStateList.valueOf(color));
    }

    /**
     * Applies the color to every child with no equality check, which also replaces the gray text
     * of the specially named label; null gives black.
     */
    public void setLabelTextColor(ColorStateList color) {
        this.textColor = color;
        int s = this.getChildCount();
        for (int i = 0; i < s; i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(this.textColor != null ? this.textColor : ColorStateList.valueOf(Color.BLACK));
        }
    }

    public ColorStateList getLabelTextColor() {
        return this.textColor;
    }

    public void setLineMargin(int lineMargin) {
        if (this.lineMargin != lineMargin) {
            this.lineMargin = lineMargin;
            // Only the spacing changes, so a new layout pass is enough and the children are not
            // restyled.
            this.requestLayout();
        }
    }

    public int getLineMargin() {
        return this.lineMargin;
    }

    public void setWordMargin(int wordMargin) {
        if (this.wordMargin != wordMargin) {
            this.wordMargin = wordMargin;
            this.requestLayout();
        }
    }

    public int getWordMargin() {
        return this.wordMargin;
    }

    public void setSelectType(SelectType type) {
        // Changing the type clears the selection, firing deselect callbacks.
        if (this.selectType != type) {
            this.selectType = type;
            clearSelection();
        }
    }

    public SelectType getSelectType() {
        return this.selectType;
    }

    public void setMaxSelect(int maxSelect) {
        if (this.maxSelect != maxSelect) {
            this.maxSelect = maxSelect;
            // Only MULTI uses maxSelect on clicks, so the selection is cleared only in that mode.
            if (selectType == SelectType.MULTI) {
                clearSelection();
            }
        }
    }

    public int getMaxSelect() {
        return this.maxSelect;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.onLabelSelectChangeListener = listener;
    }

    public enum SelectType {
        /**
         * value is the number stored in the saved state and the labelMode-style attribute;
         * fromValue maps any unknown number to NONE.
         */
        NONE(1), SINGLE(2), MULTI(3);

        SelectType(int value) {
            this.value = value;
        }

        int value;

        static SelectType fromValue(int value) {
            switch (value) {
                case 1:
                    return NONE;
                case 2:
                    return SINGLE;
                case 3:
                    return MULTI;
                default:
                    return NONE;
            }
        }

    }

    /**
     * Label点击的监听事件
     */
    public interface OnLabelClickListener {
        void onLabelClick(View label, LabelData labelData, String labelTxtValue, int position);
    }

    /**
     * Label选中改变的监听事件
     */
    public interface OnLabelSelectChangeListener {
        void onSelectChanged(View label, String labelText, boolean isSelect, int position);
    }

    /**
     * sp转px
     */
    public static int spToPx(Context context, float sp) {
        // Converts using the scaled density and truncates to int: with a scaled density of 2.0,
        // 14sp gives 28px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }


    public void setMode(int mode) {
        // Accepts any int. requestLayout re-runs onMeasure, which picks the height for the new
        // mode.
        this.mode = mode;
        requestLayout();
        invalidate();
    }

    //设置选中的评论
    public void setSelected(int position) {
        // Selects by child index without checking the selection type or maxSelect. getChildAt
        // returns null for an index out of range, so such a position is ignored.
        TextView tv = (TextView) getChildAt(position);
        if (tv != null) {
            setItemSelected(tv, true);
        }
    }

    public int getCurrentMode() {
        return mode;
    }

    public int getContentHeight() {
        // Both getters report the values from the most recent onMeasure pass.
        return contentHeight;
    }

    public int getMaxItemHeight() {
        return maxItemHeight;
    }

    public interface OnHeightReachedListener {
        void onHeightReached();
    }

    public void setDefaultHeightListener(OnHeightReachedListener defaultHeightListener) {
        this.heightListener = defaultHeightListener;
    }

    /**
     * Returns the same cap that MODE_LIMIT_FOUR_LINES uses in onMeasure.
     */
    public int getFourLinesHeight() {
        // The same formula onMeasure uses for the MODE_LIMIT_FOUR_LINES cap and for the height
        // listener check, so it shares the last-row maxItemHeight.
        return maxItemHeight * 4 + lineMargin * 3;
    }
}

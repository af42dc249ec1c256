/*
 * Builds a horizontal day picker. setData copies the Days list and adds one MovieDayItemView per
 * entry to the container inside the DayScrollView, each tagged with its index and sharing one
 * click listener. Scroll events, touches, clicks and deferred positioning are handed to helper
 * objects built with this view, which can reach back into its fields and methods. setSelected
 * restyles the items by index, and getData and getDayId read the stored list.
 */
package com.talravo.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.Days;
import com.talravo.movie.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A horizontal strip with one MovieDayItemView per Days entry inside a DayScrollView. Each item's tag
 * is its index in days.
 */
public class MovieDayMenuView extends LinearLayout {

    private Context context;
    DayScrollView dayScrollView = null;
    LinearLayout dayContainer;

    private MovieDayItemView dayItem;
    private int selectedPosition = -1;
    private WindowManager windowManager = null;

    ArrayList<Days> days = new ArrayList<>();

    OnMenuItemClickListener onMenuItemClickListener;

    int itemWidth;

    /**
     * 构造方法
     */
    public MovieDayMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        // The inflated layout must supply both the scroll view and the container ids, and
        // inflation must run before the lookups below.
        inflate(getContext(), R.layout.movie_day_view, this);
        dayScrollView = (DayScrollView) findViewById(R.id.movie_day_scrollview);
        dayContainer = (LinearLayout) findViewById(R.id.movie_day_container);

        // Both helpers receive this view, so they can reach its fields and methods.
        dayScrollView.setScrollViewListener(new DayMenuScrollAdapter(this));
        dayScrollView.setOnTouchListener(new DayMenuTouchListener(this));

    }

    /**
     * 设置滚动条的位置
     *
     * @param scrollXValue
     */
    public void setHorizontalScrollX(int scrollXValue) {
        dayScrollView.setScrollX(scrollXValue);
    }

    /**
     * 设置每个Item的宽度
     *
     * @param width
     */
    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    /**
     * 得到每个Item的宽度
     */
    public int getItemWidth() {
        return this.itemWidth;
    }

    /**
     * 给组件添加数据
     *
     * @param data
     */
    public void setData(ArrayList<Days> data) {
        //数据存起来
        days.clear();
        // Copies entries one by one, so later changes to the caller's list do not change days,
        // though the Days objects themselves are shared.
        for (int i = 0; i < data.size(); i++) {
            days.add(data.get(i));//添加到本地数组
        }
        // Old items are removed so that repeated calls rebuild rather than append.
        if (dayContainer.getChildCount() > 0) {
            dayContainer.removeAllViews();
        }
        //遍历所有数据
        for (int i = 0; i < data.size(); i++) {
            //创建Item对象
            dayItem = new MovieDayItemView(getContext());

            //存储点击的位置
            dayItem.setTag(i);

            //设置数据
            dayItem.setContent(days.get(i).dayHuman);
            //设置点击事件
            dayItem.setOnClickListener(onDayClickListener);

            //设置子view的layout
            LayoutParams dayItemParam = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each item gets 5dp on the left and right, so adjacent items sit 10dp apart.
            dayItemParam.setMargins(ViewUtils.dp2px(context, 5.0F), 0, ViewUtils.dp2px(context, 5.0F), 0);
            dayItem.setLayoutParams(dayItemParam);

            dayContainer.addView(dayItem);

            // dayItem only serves as a temporary while one item is built.
            dayItem = null;
        }
    }

    /**
     * 定位到指定的Item
     *
     * @param position
     */
    public void setScrollToPosition(final int position) {
        if (dayScrollView != null) {
            // The scroll is deferred to a pre-draw listener built with this view and the position;
            // each call registers one more listener.
            dayScrollView.getViewTreeObserver().addOnPreDrawListener(new DayMenuPreDrawListener(this, position));
        }
    }

    /**
     * 设置点击某个Item的事件监听
     *
     * @param listener
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    /**
     * 设置选中的item
     *
     * @param position
     */
    public void setSelected(int position) {
        int cout = dayContainer.getChildCount();
        for (int i = 0; i < cout; i++) {
            if (i == position) {
                // Expects each MovieDayItemView's first child to be a LinearLayout holding the label at
                // index 0 and the indicator at index 1. A position outside the range leaves every
                // item unselected.
                LinearLayout day = (LinearLayout) ((MovieDayItemView) dayContainer.getChildAt(i)).getChildAt(0);
                ((TextView) day.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.app_theme_color));
                day.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                LinearLayout day = (LinearLayout) ((MovieDayItemView) dayContainer.getChildAt(i)).getChildAt(0);
                ((TextView) day.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.color_cinema_details_days_txt_normal));
                day.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * A field initializer runs before the constructor body, so this listener already exists when
     * initViews and setData run.
     */
    public View.OnClickListener onDayClickListener = new DayMenuClickListener(this);

    /**
     * Item点击的监听接口
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int index, String itemId, String type);

        void onDayPicked(int month, int dayNumb);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 解析日期
     *
     * @param date
     */
    public static long parseDateToMillis(String date) {
        // Parses yyyy-MM-dd in the default time zone and returns that day's midnight in epoch
        // milliseconds, or 0 when parsing fails for any reason, null input included.
        java.sql.Date mDate = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date utilDate = formatter.parse(date);
            mDate = toSqlDate(utilDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDate != null ? mDate.getTime() : 0;
    }

    /**
     * 将java.util.Date转化为java.sql.Date
     *
     * @param utilDate 转换前的java.util.Date
     */
    private static java.sql.Date toSqlDate(java.util.Date utilDate) {
        // Keeps the same millisecond value; only the type changes.
        return new java.sql.Date(utilDate.getTime());
    }

    /**
     * 得到内部数据
     */
    public ArrayList<Days> getData() {
        // Returns the live list, not a copy.
        return days;
    }

    /**
     * 获取位置对应的ID
     *
     * @param i
     */
    public String getDayId(int i) {
        // Returns an empty string only when days is empty; otherwise the index is used directly.
        return days != null && days.size() > 0 ? days.get(i).dayId : "";
    }
}

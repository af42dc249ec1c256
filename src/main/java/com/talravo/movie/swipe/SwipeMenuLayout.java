package com.talravo.movie.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's row, with the menu laid out just past its right
 * edge. Scrolling the row left by up to the menu's width shows the menu.
 */
class SwipeMenuLayout extends ViewGroup implements View.OnClickListener {
    private final SwipeMenuListView listView;
    private final LinearLayout menuView;
    private final Scroller scroller;
    View contentView;
    SwipeMenu menu;
    int position;

    SwipeMenuLayout(SwipeMenuListView listView) {
        super(listView.getContext());
        this.listView = listView;
        scroller = new Scroller(getContext());
        menuView = new LinearLayout(getContext());
        addView(menuView);
    }

    void bind(View content, SwipeMenu menu, int position) {
        if (contentView != content) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = content;
            addView(content, 0);
        }
        this.menu = menu;
        this.position = position;
        menuView.removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(items.get(i).getIcon());
            icon.setScaleType(ImageView.ScaleType.CENTER);
            icon.setTag(i);
            icon.setOnClickListener(this);
            menuView.addView(icon, new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
        }
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    int getMenuWidth() {
        return menuView.getMeasuredWidth();
    }

    /** Moves the row to scrollX, kept between closed (0) and fully open (menu width). */
    void swipeTo(int scrollX) {
        scrollTo(Math.max(0, Math.min(scrollX, getMenuWidth())), 0);
    }

    void smoothOpen() {
        smoothScrollTo(getMenuWidth());
    }

    void smoothClose() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClick(this, (Integer) v.getTag());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }
}

/*
 * Builds a floating, draggable button that docks to the left or right screen edge and fans a set
 * of item icons out along a semicircle beside it. The constructor creates every child view, and a
 * layout listener that removes itself then places the button near the right edge with the items
 * stacked behind it. onTouch handles dragging, edge snapping and tap-to-toggle. expandMenu and
 * collapseMenu start translation animations, and SuspendStateAnimListener turns the transitional
 * suspendStatus values into stable ones when those animations end, reporting each change to the
 * registered SuspendListener. reveal plays a timed intro that ends by showing the button, and all
 * positions are kept as translationX and translationY and read back through getX and getY.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the main button, its item views, an intro animation view, an image view and three option
 * buttons as children of one RelativeLayout. None of them gets layout rules, so each starts at the
 * top-left and is placed by translation alone. The layout is the touch listener for the main
 * button and the click listener for the backdrop views.
 */
public class SuspendButtonLayout extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Callback for the owner. onStatusChanged receives the values suspendStatus takes, including
     * the transient 4 and 5 of a drag. onSuspendShown receives 1-based item numbers from item
     * taps, and 1 after reveal. onSuspendHidden receives 1-based numbers from the three option
     * buttons.
     */
    public interface SuspendListener {
        public void onStatusChanged(int suspendStatus);
        public void onSuspendHidden(int action);
        public void onSuspendShown(int action);
    }

    /**
     * Zero-based positions in itemViews. Listeners add 1 before reporting, so
     * ITEM_INDEX_WRITE_DANMAKU reaches onSuspendHidden as 3.
     */
    public static final int ITEM_INDEX_SPEED = 0;
    public static final int ITEM_INDEX_CLOSE_DANMAKU = 1;
    public static final int ITEM_INDEX_WRITE_DANMAKU = 2;
    public static final int ITEM_INDEX_GIFT = 3;
    public static final int ITEM_INDEX_4 = 4;
    public static final int ITEM_INDEX_5 = 5;
    public static final int ITEM_INDEX_6 = 6;
    public static final int ITEM_INDEX_7 = 7;
    public static final int ITEM_INDEX_8 = 8;
    public static final int ITEM_INDEX_9 = 9;

    /**
     * Minimum gap in pixels between the docked button and the top and bottom of the screen, capped
     * at half the shorter screen side.
     */
    private float edgeMargin;
    /**
     * Radius in pixels of the semicircle the items fan along. It is 70dp after the constructor and
     * a quarter of the display width after the first layout pass.
     */
    private float arcRadius;
    private int itemCount; // 菜单项数目
    /**
     * Whole degrees between neighbouring items, 180/(itemCount-1): 36 for 6 items, 45 for 5, 60
     * for 4 and 90 for 3. Every case ends at 180, so the first item sits straight above the button
     * and the last straight below.
     */
    private int angleStep; // 每个菜单项之间的角度间隔
    /**
     * Display size in pixels, with the status bar height taken off the height when it can be read.
     * Edge snapping in onTouch works in these units.
     */
    private float screenWidth;
    private float screenHeight;

    /**
     * 菜单项图片资源数组
     */
    private int[] iconResIds = new int[6];
    /* 存储所有的菜单项控件 */
    List<ImageView> itemViews = new ArrayList<ImageView>();
    /**
     * Frame animation shown only during reveal; the layout listener centres it in the layout.
     */
    final ImageView animationView;
    /**
     * 138 by 54dp image, added invisible; the layout listener parks it against the right edge at
     * the button's starting height.
     */
    final ImageView lastShowImageView;
    int statusBarHeight;

    /**
     * Touch target for drag and tap. It is added after the items, so it draws above them when they
     * are docked behind it.
     */
    ImageView mainButton; // 中心控件
    /**
     * Docked icon at start and after collapseItems. Once status returns to 0,
     * SuspendStateAnimListener replaces it with a fixed hide icon for the current side.
     */
    private int mainCloseImageRes;
    private int mainOpenImageRes;

    /**
     * Recomputed on every release from which half of the screen holds the button's centre. It sets
     * the direction the items fan out and whether the left or right icons are used.
     */
    boolean suspendedInLeft = false; // 是否停靠在屏幕左侧，默认为false
    /**
     * Values used in the code: 0 docked, 1 expanded, 3 while expanding, 2 while collapsing, 4
     * reported mid-drag, 5 at drag release until the snap ends. A value of 6 suppresses the report
     * after reveal, and 7 makes a tap play the hint instead of toggling.
     */
    int suspendStatus = 0; // 菜单状态，0为初始状态，1展开，2闭合
    SuspendListener suspendListener = null;

    /**
     * Distance animateHint slides the write button away from the docked edge.
     */
    float slideDistance = ViewUtils.dp2px(getContext(), 50);
    /**
     * Three option buttons kept apart from itemViews and made invisible by hideIcons. Their clicks
     * report only while suspendStatus is 1, and animateHint moves the speed and write buttons.
     */
    final ImageView speedButton;         // “弹幕速度”按钮
    final ImageView closeDanmakuButton;  // “关闭弹幕”按钮
    final ImageView writeDanmakuButton;  // “发射”按钮

    /**
     * Reads the screen size and attributes, then adds children in draw order: items, intro view,
     * image view, main button and option buttons. Final placement waits for SuspendLayoutListener,
     * because sizes are unknown until the first layout.
     */
    public SuspendButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        int sbHeight = 0;
        // Reads the platform status bar height through reflection. Any failure leaves sbHeight at
        // 0, so the full display height is used.
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimen).toString());
            sbHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels - sbHeight;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SuspendButtonLayout, 0, 0);

        try {
            // Defaults to 6 and is clamped to 3..6. The lower bound keeps itemCount - 1 above 0
            // for the angle division, and the upper bound keeps the itemCount loops within the six
            // item views.
            itemCount = typedArray.getInteger(R.styleable.SuspendButtonLayout_sbl_number, 6);
            if (itemCount < 3)
                itemCount = 3;
            if (itemCount > 6)
                itemCount = 6;
            angleStep = 180 / (itemCount - 1);

            // Example: on 1080x1920 with no status bar height read, the default margin is 640,
            // capped to 540. The docked button then stays between y 540 and 1380 minus its height.
            float minWH = Math.min(screenWidth, screenHeight);
            float defaultMargin = screenHeight / 3;
            edgeMargin = typedArray.getDimension(R.styleable.SuspendButtonLayout_sbl_distance, defaultMargin);
            if (edgeMargin > minWH / 2) {
                edgeMargin = minWH / 2;
            }
            arcRadius = typedArray.getDimension(R.styleable.SuspendButtonLayout_sbl_radius, edgeMargin);
            arcRadius = ViewUtils.dp2px(getContext(), 70);

            // The first four icons come from attributes, each with a bundled fallback image.
            iconResIds[0] = typedArray.getResourceId(R.styleable.SuspendButtonLayout_sbl_image1,
                    R.mipmap.floating_adjust_danmaku_speed);
            iconResIds[1] = typedArray.getResourceId(R.styleable.SuspendButtonLayout_sbl_image2,
                    R.mipmap.floating_close_danmaku_icon);
            iconResIds[2] = typedArray.getResourceId(R.styleable.SuspendButtonLayout_sbl_image3,
                    R.mipmap.floating_write_danmaku_icon);
            iconResIds[3] = typedArray.getResourceId(R.styleable.SuspendButtonLayout_sbl_image4,
                    R.mipmap.floating_close_floating_btn_icon);

            // The defaults are the right-side images, matching suspendedInLeft starting as false.
            mainCloseImageRes = typedArray.getResourceId(R.styleable.SuspendButtonLayout_sbl_imageMainClose,
                    R.mipmap.piao_fer_hide_right);
            mainOpenImageRes = typedArray.getResourceId(R.styleable.SuspendButtonLayout_sbl_imageMainOpen,
                    R.mipmap.piao_fer_show_right);

            // 生成菜单项控件
            LayoutParams params = new LayoutParams(
                    ViewUtils.dp2px(MyApplication.getContext(), 44), ViewUtils.dp2px(MyApplication.getContext(), 44));

            // Creates one 44dp square view per iconResIds entry, six in all, whatever itemCount
            // is. All of them share one LayoutParams with no rules.
            for (int i = 0; i < iconResIds.length; i++) {
                ImageView view = new ImageView(context);
                view.setPadding(8, 8, 8, 8);
                view.setScaleType(ImageView.ScaleType.FIT_XY);

                // The close-danmaku item shows the close icon when the preference DanmakuToggle2
                // is "1". Any other value, including the fallback "-1", gives the open icon.
                if (i != ITEM_INDEX_CLOSE_DANMAKU) {
                    view.setImageResource(iconResIds[i]);
                } else {
                    String danmakuOpen = PreferenceUtils.getString("DanmakuToggle2", "-1");
                    if ("1".equals(danmakuOpen)) {
                        view.setImageResource(R.mipmap.floating_close_danmaku_icon);//关闭弹幕相应的图标
                    } else {
                        view.setImageResource(R.mipmap.floating_open_danmaku_icon);//打开弹幕的相应的图标
                    }
                }

                itemViews.add(i, view);

                // Reports the 1-based item number through onSuspendShown when tapped.
                itemViews.get(i).setOnClickListener(new ButtonClickListener(i + 1));

                addView(itemViews.get(i), params);
            }

            // 3、创建动画
            LayoutParams animation = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            animationView = new ImageView(context);
            animationView.setImageResource(R.drawable.main_frgm_setup_animation);
            addView(animationView, animation);
            ((AnimationDrawable) animationView.getDrawable()).start();
            animationView.setVisibility(View.INVISIBLE);

            LayoutParams lastShow = new LayoutParams(dpToPx(getContext(), 138),
                    dpToPx(getContext(), 54));
            lastShowImageView = new ImageView(context);
            lastShowImageView.setImageResource(R.mipmap.last_show_image_icon);
            lastShowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(lastShowImageView, lastShow);
            lastShowImageView.setVisibility(View.INVISIBLE);

            // 2、生成中心控件
            params = new LayoutParams(dpToPx(getContext(), 38),
                    dpToPx(getContext(), 54));

            // 38 by 54dp with FIT_XY, so each icon is stretched to fill the whole box.
            mainButton = new ImageView(context);
            mainButton.setPadding(0, 0, 0, 0);
            mainButton.setScaleType(ImageView.ScaleType.FIT_XY);
            mainButton.setImageResource(mainCloseImageRes);

            addView(mainButton, params);

            // 设置触屏回调
            mainButton.setOnTouchListener(this);

            // 监听mainButton的尺寸
            mainButton.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SuspendLayoutListener(this));

            // 4、“弹幕速度”按钮
            params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // The three option buttons share one wrap-content LayoutParams and sit at the top-left
            // until animateHint translates one of them.
            speedButton = new ImageView(getContext());
            speedButton.setPadding(8, 8, 8, 8);
            speedButton.setImageResource(R.mipmap.floating_adjust_danmaku_speed);

            addView(speedButton, params);

            speedButton.setOnClickListener(new SuspendOptionTwoClickListener());

            // 5、“关闭弹幕”按钮
            closeDanmakuButton = new ImageView(getContext());
            closeDanmakuButton.setPadding(8, 8, 8, 8);
            closeDanmakuButton.setImageResource(R.mipmap.floating_close_danmaku_icon);//底图

            // Same preference rule as the close-danmaku item in the loop above.
            String danmakuOpen = PreferenceUtils.getString("DanmakuToggle2", "-1");
            if ("1".equals(danmakuOpen)) {
                closeDanmakuButton.setImageResource(R.mipmap.floating_close_danmaku_icon);//关闭弹幕相应的图标
            } else {
                closeDanmakuButton.setImageResource(R.mipmap.floating_open_danmaku_icon);//打开弹幕的相应的图标
            }

            addView(closeDanmakuButton, params);

            closeDanmakuButton.setOnClickListener(new SuspendOptionOneClickListener());

            // 6、“发射”按钮
            writeDanmakuButton = new ImageView(getContext());
            writeDanmakuButton.setPadding(8, 8, 8, 8);
            writeDanmakuButton.setImageResource(R.mipmap.floating_write_danmaku_icon);

            addView(writeDanmakuButton, params);

            writeDanmakuButton.setOnClickListener(new SuspendOptionZeroClickListener());

            // Option buttons start invisible; animateHint makes the write button visible.
            hideIcons();
        } finally {
            // Recycled in finally, so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }
    }

    /**
     * Click target for the backdrop views in reveal. Registering it makes them clickable, so taps
     * on them are absorbed and go no further.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Raw screen position of the previous touch event; the gap to the current event gives the drag
     * step.
     */
    private float downRawX, downRawY;
    /**
     * Raw position of ACTION_DOWN, kept for the whole gesture to measure total movement.
     */
    private float startX, startY;

    /**
     * 触摸事件处理
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float x = view.getX(), y = view.getY();
        float rawX = motionEvent.getRawX(), rawY = motionEvent.getRawY();
        // Returns true for every action, so the button keeps receiving the MOVE and UP of a
        // gesture that began on it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                startX = downRawX;
                startY = downRawY;

                break;
            case MotionEvent.ACTION_MOVE:

                // Target is the current position plus the finger's movement since the previous
                // event. Example: a button at 900 with the finger moving from 1000 to 1012 gives
                // 912.
                float moveX = x + (rawX - downRawX);
                float moveY = y + (rawY - downRawY);

                // The button follows the finger only while docked (status 0). Otherwise it stays
                // put, but the raw positions are still updated.
                if (suspendStatus == 0) {
                    animateView(mainButton, x, y, moveX, moveY, 0, false);

                    moveItems(itemViews, rawX - downRawX, rawY - downRawY, 0);

                    // Measures movement only up to the previous event, because downRawX is updated
                    // after this check. Both axes must exceed 1px, so a purely horizontal drag is
                    // not reported.
                    if (Math.abs(downRawX - startX) > 1
                            && Math.abs(downRawY - startY) > 1) {
                        // 4 is reported and reset straight away, so code reading suspendStatus
                        // outside the callback sees 0.
                        suspendStatus = 4;

                        if (suspendListener != null) {
                            suspendListener.onStatusChanged(suspendStatus);
                        }

                        suspendStatus = 0;
                    }
                }

                downRawX = rawX;
                downRawY = rawY;

                break;
            case MotionEvent.ACTION_UP:
                // 停靠到最近的边缘
                float endX = x;
                float endY = y;

                // Docks to the side holding the button's centre. Example: width 105 and x 400 on a
                // 1080-wide screen give 52 + 400 = 452 < 540, so the button snaps to x 0.
                if ((view.getWidth() / 2 + x) < screenWidth / 2) {
                    endX = 0;
                    suspendedInLeft = true;
                } else {
                    endX = screenWidth - view.getWidth();
                    suspendedInLeft = false;
                }

                // 垂直方向限制在上下边距之内
                if (y < edgeMargin) {
                    endY = edgeMargin;
                } else {
                    // Keeps y within [edgeMargin, screenHeight - edgeMargin - height]. Example:
                    // margin 540, height 162 and screen 1920 turn y 1500 into 1218.
                    if (view.getHeight() + y > screenHeight - edgeMargin) {
                        endY = screenHeight - edgeMargin - view.getHeight();
                    }
                }

                // The snap runs only while docked. The main button's animation carries the
                // settling flag, while the items follow by the same offset without it.
                if (suspendStatus == 0) {
                    animateView(mainButton, x, y, endX, endY, 300, true);
                    moveItems(itemViews, endX - x, endY - y, 300);

                    // A release after more than 2px on both axes counts as a drag; status 5 is
                    // reported and cleared when the snap animation ends.
                    if (Math.abs(downRawX - startX) > 2
                            && Math.abs(downRawY - startY) > 2) {

                        suspendStatus = 5;

                    }
                }

                // Under 1px on both axes counts as a tap, and expandMenu followed by collapseMenu
                // acts as a toggle. From status 0 only expandMenu acts, moving to 3, which
                // collapseMenu ignores. From status 1 only collapseMenu acts.
                if (Math.abs(downRawX - startX) < 1
                        && Math.abs(downRawY - startY) < 1) {
                    // Status 7 turns a tap into the hint animation instead of a toggle.
                    if (suspendStatus == 7) {
                        animateHint(1);
                    } else {
                        expandMenu();
                        collapseMenu();
                    }
                }

                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 展开菜单项动画
     */
    private void expandItems() {
        // Every item view becomes visible, but only the first itemCount are moved onto the arc.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(View.VISIBLE);
        }

        // Item i goes to angle i*angleStep, offset (r*sin + 10dp) away from the docked edge and
        // -r*cos vertically. With r 270, 6 items and 10dp = 30px, docked right: item 0 moves (-30,
        // -270), item 2 at 72 degrees moves about (-287, -83), item 5 moves (-30, +270).
        for (int i = 0; i < itemCount; i++) {
            float translationX = 0;
            float translationY = 0;

            if (suspendedInLeft) {
                translationX = (float) (arcRadius * Math.sin(i * angleStep
                        * Math.PI / 180))
                        + ViewUtils.dp2px(MyApplication.getContext(), 10);
            } else {
                translationX = (float) (-arcRadius * Math.sin(i * angleStep
                        * Math.PI / 180))
                        - ViewUtils.dp2px(MyApplication.getContext(), 10);
            }
            translationY = (float) (-arcRadius * Math.cos(i * angleStep
                    * Math.PI / 180));

            // Offsets are added to each item's current position, so the arc forms around wherever
            // the item sits, which is centred behind the button after docking.
            float startX = itemViews.get(i).getX();
            float startY = itemViews.get(i).getY();

            animateView(itemViews.get(i), startX, startY, startX
                    + translationX, startY + translationY, 300, true);
        }

        // Sizes before the icon swap, passed on so the new icon keeps the old centre.
        float oldw = mainButton.getWidth();
        float oldh = mainButton.getHeight();

        if(suspendedInLeft){
            mainButton.setImageResource(R.mipmap.piao_fer_show_left);
        }else{
            mainButton.setImageResource(R.mipmap.piao_fer_show_right);
        }

        // 图标切换后重新居中
        mainButton.getViewTreeObserver().addOnGlobalLayoutListener(
                new CenterViewLayoutListener(oldw, oldh));
    }

    /**
     * 关闭菜单项动画
     */
    private void collapseItems() {
        // Applies the exact negation of the expandItems offsets, so each moved item returns to its
        // pre-expand spot as long as angleStep, arcRadius and the side are unchanged.
        for (int i = 0; i < itemCount; i++) {
            float translationX = 0;
            float translationY = 0;

            if (suspendedInLeft) {
                translationX = (float) (-arcRadius * Math.sin((i * angleStep * Math.PI) / 180 )) - ViewUtils.dp2px(MyApplication.getContext(), 10);
            } else {
                translationX = (float) (arcRadius * Math.sin((i * angleStep * Math.PI) / 180)) + ViewUtils.dp2px(MyApplication.getContext(), 10);
            }
            translationY = (float) (arcRadius * Math.cos((i * angleStep * Math.PI) / 180));

            float startX = itemViews.get(i).getX();
            float startY = itemViews.get(i).getY();

            animateView(itemViews.get(i), startX, startY, startX
                    + translationX, startY + translationY, 300, true);
        }

        float oldw = mainButton.getWidth();
        float oldh = mainButton.getHeight();

        // Restores the configured docked icon. When status reaches 0, SuspendStateAnimListener
        // replaces it with the side-specific hide icon.
        mainButton.setImageResource(mainCloseImageRes);
        // 清除中心控件的padding
        mainButton.setPadding(0, 0, 0, 0);

        // 图标切换后重新居中
       mainButton.getViewTreeObserver().addOnGlobalLayoutListener(new CenterViewLayoutRetryListener(oldw, oldh));
    }

    public boolean getSuspendedInLeft() {
        return suspendedInLeft;
    }

    /**
     * "关闭弹幕"按钮图标
     */
    public ImageView getCloseDanmakuView() {
        // Returns the item view at index 1, not the separate closeDanmakuButton; null only when
        // itemViews is empty.
        if (itemViews != null && itemViews.size() > 0)
            return itemViews.get(ITEM_INDEX_CLOSE_DANMAKU);
        return null;
    }

    /**
     * "送礼"按钮图标
     */
    public ImageView getGiftButtonView() {
        // Index 3 exists because construction always fills six item views.
        if (itemViews != null && itemViews.size() > 0)
            return itemViews.get(ITEM_INDEX_GIFT);
        return null;
    }

    /**
     * 所有控件按统一方向和距离移动
     */
    private void moveItems(List items, float x, float y, long duration) {
        // Shifts each view by (x, y) from where it is now; the settling flag is off, so status is
        // left alone.
        for (int i = 0; i < items.size(); i++) {
            float startX = ((ImageView) items.get(i)).getX();
            float startY = ((ImageView) items.get(i)).getY();

            animateView(items.get(i), startX, startY, startX + x, startY + y, duration, false);
        }
    }

    /**
     * 所有控件移动到屏幕同一位置
     */
    private void moveItemsAligned(List items, float startX, float startY, float endX, float endY, long duration) {
        // Centres every item on a button at (endX, endY) using half the size difference in integer
        // pixels. Example: a 105px button and a 132px item give (105-132)/2 = -13.
        for (int i = 0; i < items.size(); i++) {
            // 修正视图宽度，让视图居中对齐
            float translationX = (mainButton.getWidth() - ((ImageView) items
                    .get(i)).getWidth()) / 2;
            float translationY = (mainButton.getHeight() - ((ImageView) items
                    .get(i)).getHeight()) / 2;

            animateView(items.get(i), startX, startY, endX + translationX, endY + translationY, duration, false);
        }
    }

    /**
     * 动画实现
     */
    private void animateView(Object view, float x1, float y1, float x2,
                             float y2, long duration, final boolean showOnStatus1Completed) {
        // The property names resolve to setTranslationX and setTranslationY, so x1..x2 are
        // translation values; a duration of 0 jumps to the end.
        ObjectAnimator trX = ObjectAnimator.ofFloat(view, "translationX", x1, x2);
        ObjectAnimator trY = ObjectAnimator.ofFloat(view, "translationY", y1, y2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(trX, trY);
        set.setDuration(duration);
        set.start();
        // The listener is added after start(). Only an animation with showOnStatus1Completed settles
        // the status when it ends.
        set.addListener(new SuspendStateAnimListener(showOnStatus1Completed));
    }

    /**
     * 全部隐藏
     */
    public void hideAll() {
        // Hides the button and all item views but leaves the option buttons and intro views
        // untouched.
        mainButton.setVisibility(View.INVISIBLE);

        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 全部显示
     */
    public void showAll() {
        mainButton.setVisibility(View.VISIBLE);

        // Items stay hidden while docked (status 0), because they sit behind the button then.
        if (suspendStatus != 0) {
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 展开
     */
    public void expandMenu() {
        // Acts only from status 0 with the button visible. Status 3 becomes 1 when the first
        // animation with the settling flag ends.
        if (suspendStatus == 0 && mainButton.getVisibility() == View.VISIBLE) {
            suspendStatus = 3;

            if (suspendListener != null) {
                suspendListener.onStatusChanged(suspendStatus);
            }

            expandItems();
        }
    }

    /**
     * 关闭
     */
    public void collapseMenu() {
        // Acts only from status 1. Status 2 becomes 0 when the first settling animation ends,
        // after which the items are hidden and re-docked.
        if (suspendStatus == 1 && mainButton.getVisibility() == View.VISIBLE) {
            suspendStatus = 2;

            if (suspendListener != null) {
                suspendListener.onStatusChanged(suspendStatus);
            }

            collapseItems();
        }
    }

    /**
     * 设置图标
     *
     * @param index      索引，从1开始
     * @param resourceId 资源ID
     */
    public void setIconResource(int index, int resourceId) {
        // index runs from 1 to 6, and other values are ignored. Only the item view changes, not
        // the option buttons.
        if (index > 0 && index < 7) {
            iconResIds[index - 1] = resourceId;
            itemViews.get(index - 1).setImageResource(iconResIds[index - 1]);
        }
    }

    /**
     * 设置中心控件图标
     *
     * @param resourceId 资源ID
     */
    public void setMainCloseImageResource(int resourceId) {
        // Shown at once, whatever the status.
        mainCloseImageRes = resourceId;
        mainButton.setImageResource(mainCloseImageRes);
    }

    public void setMainOpenImageResource(int resourceId) {
        mainOpenImageRes = resourceId;

        // Applied now only while expanding or expanded; otherwise the value is just stored.
        if (suspendStatus == 1 || suspendStatus == 3)
            mainButton.setImageResource(mainOpenImageRes);
    }

    public void setStatusBarHeight(int height) {
        statusBarHeight = height;
    }

    /**
     * 注册监听
     */
    public void setOnSuspendListener(SuspendListener listener) {
        suspendListener = listener;
    }

    /**
     * Holds a 1-based item number and reports it through onSuspendShown on click, with no status
     * check.
     */
    private class ButtonClickListener implements OnClickListener {

        private int itemIndex = 1;

        public ButtonClickListener(int index) {
            itemIndex = index;
        }

        @Override
        public void onClick(View arg0) {
            if (suspendListener != null) {
                suspendListener
                        .onSuspendShown(itemIndex);
            }
        }
    }

    /**
     * Rounds half up: 38dp at density 2.75 is 104.5 + 0.5, giving 105px.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int pixelVal = (int) (dp * density + 0.5f);

        return pixelVal;
    }

    /**
     * 按当前菜单状态播放提示动画
     */
    public void animateHint(int imageResId) {
        // While expanded, the write button jumps to item 2's spot and then slides slideDistance
        // away from the docked edge over 150ms. Both animations start together, and neither
        // carries the settling flag.
        if (suspendStatus == 1) {
            ImageView imageView = itemViews.get(ITEM_INDEX_WRITE_DANMAKU);

            final float x1 = imageView.getX();
            final float y1 = imageView.getY();

            writeDanmakuButton.setVisibility(VISIBLE);

            animateView(writeDanmakuButton, 0f, 0f, x1, y1, 0, false);

            if (suspendedInLeft) {
                animateViewTo(writeDanmakuButton, x1, y1, x1 + slideDistance, y1, 150);
            } else {
                animateViewTo(writeDanmakuButton, x1, y1, x1 - slideDistance, y1, 150);
            }
        } else if (suspendStatus == 7) {
            // Status 7: the speed button slides onto the close button's spot, then
            // SuspendSequenceAnimListener brings its x translation back to 0.
            final float x1 = speedButton.getX();
            final float y1 = speedButton.getY();

            final float x2 = closeDanmakuButton.getX();
            final float y2 = closeDanmakuButton.getY();

            animateViewWithListener(speedButton, x1, y1, x2, y2, 150, imageResId);
        }
    }

    public int getCurrentSuspendStatus() {
        return suspendStatus;
    }

    /**
     * 平移动画，结束后执行后续动画，用于animateHint()
     */
    private void animateViewWithListener(Object view, float x1, float y1,
                                         float x2, float y2, int duration, final int nextDrawable) {
        // Same translation as animateView, but its end starts a return slide instead of settling
        // status.
        ObjectAnimator trX = ObjectAnimator.ofFloat(view, "translationX", x1,
                x2);
        ObjectAnimator trY = ObjectAnimator.ofFloat(view, "translationY", y1,
                y2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(trX, trY);
        set.setDuration(duration);
        set.start();
        set.addListener(new SuspendSequenceAnimListener(view, x2, y2, nextDrawable));
    }

    /**
     * 平移动画，用于animateHint()
     */
    private void animateViewTo(Object view, float x1, float y1, float x2,
                               float y2, long duration) {
        // Plain translation with no status settling, used by the status-1 hint.
        ObjectAnimator trX = ObjectAnimator.ofFloat(view, "translationX", x1, x2);
        ObjectAnimator trY = ObjectAnimator.ofFloat(view, "translationY", y1, y2);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(trX, trY);
        set.setDuration(duration);
        set.start();
        set.addListener(new SuspendMoveAnimListener(view, x2, y2));
    }

    /**
     * “发射”、“关闭弹幕”和“弹幕速度”隐藏起来
     */
    private void hideIcons() {
        if (writeDanmakuButton != null)
            writeDanmakuButton.setVisibility(INVISIBLE);

        if (closeDanmakuButton != null)
            closeDanmakuButton.setVisibility(INVISIBLE);

        if (speedButton != null)
            speedButton.setVisibility(INVISIBLE);
    }

    /**
     * Backdrop views for reveal; reveal touches them only when both are set.
     */
    View windowBgView;
    public void setWindowBgView(View view) {
        windowBgView = view;
    }

    View bottomBgView;
    public void setBottomBgView(View view) {
        bottomBgView = view;
    }

    /**
     * 播放显示动画
     */
    public void reveal() {
        // Shows the layout with the button GONE and the intro frames visible.
        // SuspendShrinkAnimListener reverses this when the timer ends.
        this.setVisibility(View.VISIBLE);
        mainButton.setVisibility(View.GONE);

        animationView.setVisibility(View.VISIBLE);

        // Both backdrops use this layout's empty onClick, so they swallow taps while the intro
        // plays.
        if (windowBgView != null && bottomBgView != null) {
            windowBgView.setVisibility(View.VISIBLE);
            windowBgView.setOnClickListener(this);
            bottomBgView.setVisibility(View.VISIBLE);
            bottomBgView.setOnClickListener(this);
        }

        // Start and end values are equal, so the animator only measures 1300ms; its end listener
        // does the work.
        ObjectAnimator amimator = ObjectAnimator.ofFloat(animationView,
                "translationx", animationView.getX(), animationView.getX());
        amimator.setDuration(1300);
        amimator.addListener(new SuspendShrinkAnimListener());
        amimator.start();
    }

    /**
     * 中心控件收起时切换图标后居中对齐
     */
    private class CenterViewLayoutRetryListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Button size before the icon swap.
         */
        private float mOldW;
        private float mOldH;

        public CenterViewLayoutRetryListener(float oldW, float oldH) {
            mOldW = oldW;
            mOldH = oldH;
        }

        @Override
        public void onGlobalLayout() {
            float newW = mainButton.getWidth();
            float newH = mainButton.getHeight();

            // Shifts by half the size change so the centre stays put. Example: old width 105 and
            // new width 117 move x by -6. The listener removes itself, so it runs once per swap.
            float translationX = (mOldW - newW) / 2;
            float translationY = (mOldH - newH) / 2;

            mainButton.setX(mainButton.getX() + translationX);
            mainButton.setY(mainButton.getY() + translationY);

            mainButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    /**
     * 中心控件切换图标后居中对齐
     */
    private class CenterViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Same centring as CenterViewLayoutRetryListener, used after expanding and after docking.
         */
        private float mOldW;
        private float mOldH;

        public CenterViewLayoutListener(float oldW, float oldH) {
            mOldW = oldW;
            mOldH = oldH;
        }

        @Override
        public void onGlobalLayout() {
            float newW = mainButton.getWidth();
            float newH = mainButton.getHeight();

            float translationX = (mOldW - newW) / 2;
            float translationY = (mOldH - newH) / 2;

            mainButton.setX(mainButton.getX() + translationX);
            mainButton.setY(mainButton.getY() + translationY);

            mainButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    /**
     * 监听mainButton的尺寸
     */
    private class SuspendLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The enclosing layout, whose measured size sets the starting positions.
         */
        private SuspendButtonLayout layout;

        public SuspendLayoutListener(SuspendButtonLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onGlobalLayout() {
            // Places the views once from measured sizes: the button against the right edge 250dp
            // above the bottom, the items centred behind it, the intro view centred, and the image
            // view right-aligned at the button's height. Example: a 1080x1920 layout, 105px button
            // and density 3 put the button at (975, 1170).
            if (mainButton != null) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(dm);

                // Integer quarter of the display width; 1080 gives 270.
                arcRadius = dm.widthPixels / 4;

                animateView(mainButton, 0, 0,
                        layout.getMeasuredWidth() - mainButton.getMeasuredWidth(),
                        layout.getMeasuredHeight() - dpToPx(getContext(), 250), 0, false);
                moveItemsAligned(itemViews, 0, 0,
                        layout.getMeasuredWidth() - mainButton.getMeasuredWidth(),
                        layout.getMeasuredHeight() - dpToPx(getContext(), 250), 0);
                animateView(animationView, 0, 0,
                        layout.getMeasuredWidth() / 2 - animationView.getMeasuredWidth() / 2,
                        layout.getMeasuredHeight() / 2 - animationView.getMeasuredHeight() / 2, 0, false);
                animateView(lastShowImageView, 0, 0,
                        layout.getMeasuredWidth() - lastShowImageView.getMeasuredWidth(),
                        layout.getMeasuredHeight() - dpToPx(getContext(), 250), 0, false);

                // One-shot: removing itself keeps later layouts from resetting arcRadius and the
                // positions.
                mainButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Starts at status 0 with every item GONE.
                suspendStatus = 0;
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Settles transitional statuses into stable ones when an animation ends, and docks the items
     * behind the main button while collapsed.
     */
    private class SuspendStateAnimListener implements ObjectAnimator.AnimatorListener {
        private boolean showOnStatus1Completed = false;

        public SuspendStateAnimListener(boolean show) {
            showOnStatus1Completed = show;
        }

        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            // Acts only when built with showOnStatus1Completed true (the items' expand and collapse
            // and the main button's snap to an edge). The moves that follow a finger or re-centre the
            // items change nothing when they end.
            if (!showOnStatus1Completed) {
                return;
            }
            // Status 2 settles to 0 and 3 to 1, each reported after the change. Status 5 is
            // reported first and then cleared to 0, and other values pass through unchanged.
            switch (suspendStatus) {
                case 2:
                    suspendStatus = 0;
                    if (suspendListener != null) {
                        suspendListener.onStatusChanged(suspendStatus);
                    }
                    break;
                case 3:
                    suspendStatus = 1;
                    if (suspendListener != null) {
                        suspendListener.onStatusChanged(suspendStatus);
                    }
                    break;
                case 5:
                    if (suspendListener != null) {
                        suspendListener.onStatusChanged(suspendStatus);
                    }
                    suspendStatus = 0;
                    break;
            }
            // One collapse, drag or snap runs this block once per moved view. While docked (status
            // 0) it hides the items, swaps in the hide icon for the current side, with 7px padding
            // on the side facing the screen, and re-centres every item on the main button.
            if (suspendStatus == 0) {
                for (int i = 0; i < itemViews.size(); i++) {
                    itemViews.get(i).setVisibility(View.GONE);
                }
                if (suspendedInLeft) {
                    float startX = mainButton.getX();
                    float startY = mainButton.getY();

                    float oldw = mainButton.getWidth();
                    float oldh = mainButton.getHeight();

                    mainButton.setImageResource(R.mipmap.piao_fer_hide_left);
                    mainButton.setPadding(0, 0, 7, 0);

                    // 移动所有控件到新坐标，使对齐修正准确
                    moveItemsAligned(itemViews, startX, startY,
                            startX, startY, 0);

                    mainButton.getViewTreeObserver().addOnGlobalLayoutListener(
                            new CenterViewLayoutListener(oldw, oldh));
                } else {
                    float startX = mainButton.getX();
                    float startY = mainButton.getY();

                    float oldw = mainButton.getWidth();
                    float oldh = mainButton.getHeight();

                    mainButton.setImageResource(R.mipmap.piao_fer_hide_right);
                    mainButton.setPadding(7, 0, 0, 0);

                    moveItemsAligned(itemViews, startX, startY,
                            startX, startY, 0);

                    mainButton.getViewTreeObserver().addOnGlobalLayoutListener(
                            new CenterViewLayoutListener(oldw, oldh));
                }

                // With status 0, showAll only makes the button visible; the items stay GONE.
                showAll();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }

    /**
     * Runs the second leg of the status-7 hint, starting from the end point of the first.
     */
    private class SuspendSequenceAnimListener implements ObjectAnimator.AnimatorListener {
        private int nextDrawable = 0;
        private float x;
        private float y;
        Object view;

        public SuspendSequenceAnimListener(Object view, float x, float y, final int nextDrawable) {
            this.view = view;
            this.x = x;
            this.y = y;
            this.nextDrawable = nextDrawable;
        }

        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            // Returns the x translation to 0 over 150ms while y holds its end value.
            ObjectAnimator trX = ObjectAnimator.ofFloat(view, "translationX", x, 0f);
            ObjectAnimator trY = ObjectAnimator.ofFloat(view, "translationY", y, y);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(trX, trY);
            set.setDuration(150);
            set.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}
    }

    private class SuspendMoveAnimListener implements ObjectAnimator.AnimatorListener {
        private float x;
        private float y;
        Object view;

        public SuspendMoveAnimListener(Object view, float x, float y) {
            this.view = view;
            this.x = x;
            this.y = y;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Ends the reveal intro.
     */
    private class SuspendShrinkAnimListener implements ObjectAnimator.AnimatorListener {
        public SuspendShrinkAnimListener() {}

        @Override
        public void onAnimationStart(Animator animation) {}

        @Override
        public void onAnimationRepeat(Animator animation) {}

        @Override
        public void onAnimationEnd(Animator animation) {
            animationView.setVisibility(View.INVISIBLE);
            mainButton.setVisibility(View.VISIBLE);

            if (windowBgView != null && bottomBgView != null) {
                windowBgView.setVisibility(View.INVISIBLE);
                bottomBgView.setVisibility(View.INVISIBLE);
            }

            // Moves the first itemCount items by the collapse offsets and resets the main icon.
            // These animations carry the settling flag, so items are re-docked if status is 0 when
            // they end.
            collapseItems();

            // Status 6 holds back the onSuspendShown(1) report.
            if (suspendListener != null && suspendStatus != 6) {
                suspendListener.onSuspendShown(1);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {}
    }

    /**
     * Option listeners report only while expanded, passing index + 1: the write button reports 3,
     * close 2 and speed 1.
     */
    private class SuspendOptionZeroClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (suspendStatus == 1)
                suspendListener.onSuspendHidden(ITEM_INDEX_WRITE_DANMAKU + 1);
        }
    }

    private class SuspendOptionOneClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (suspendStatus == 1)
                suspendListener.onSuspendHidden(ITEM_INDEX_CLOSE_DANMAKU + 1);
        }
    }

    private class SuspendOptionTwoClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (suspendStatus == 1)
                suspendListener.onSuspendHidden(ITEM_INDEX_SPEED + 1);
        }
    }
}

/*
 * Shows one performance's detail screen. It reads the show, category and city ids from the
 * launching intent and builds a parallax list whose header holds the name, venue, price, labels,
 * discount and a web-rendered description, then sends the detail request with dataHandler as the
 * receiver. bindDetail fills that header from a PerformDetailModel and sets status, which decides
 * what the bottom right button does: open PerformOrderPayActivity, open the register dialog, or
 * send a register request. Scroll offsets reach scrollHandler as messages. The share popup and
 * register dialog are built on first use and reused after that.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.ImagePagerAdapter;
import com.talravo.movie.adapter.PerformListAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.PerformDetailModel;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.ExpandableTextView;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.ParallaxScollListView;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for the title buttons, bottom buttons, retry button, expand container
 * and every share button, so onClick tells them apart by view id. It is also the DayMenuCallback
 * that receives scroll and day-selection events.
 */
public class PerformDetailActivity extends BaseActivity implements View.OnClickListener, DayMenuCallback {
    TextView middleTitle;// 标题
    /**
     * Read from the intent extra "performanceid" and sent as "showid" in every parameter set built
     * by buildRequestParams.
     */
    private String performanceId;
    private String cityId;// 城市id
    int position;
    /**
     * Built once, on the first showSharePopup call with a non-null detailModel. Later calls reuse
     * the same map, so a changed model does not change what is shared.
     */
    private HashMap<String, Object> shareParams;// 分享时需要的参数
    private ExpandableTextView expandableText;
    /**
     * Holds "1" until bindDetail copies the model's status. Before that, a tap on the bottom right
     * button takes the "1" branch, but that branch still needs detailModel to be non-null before
     * it acts.
     */
    String status = "1"; // 演出状态
    /**
     * Each click path that reads this model checks it for null first. The share popup is only
     * opened when it is set.
     */
    PerformDetailModel detailModel;// 详情信息的实体类

    ParallaxScollListView listView;// 自定义实现下拉滚动的LIistView
    LinearLayout errorContainer;//错误显示的容器
    private View detailView;
    ImageView headerImage;// listview最上边的图片
    ImageView topShadowImage;// 头部背景的遮罩
    RelativeLayout titleBgView;//
    RelativeLayout topInfoContainer;// 最上边白色信息的容器
    private TextView expandHint;// 点击展开详情的提示语
    private ImageView foldShadowView;// 关闭状态下的阴影处理
    private RelativeLayout expandContainer;//展开或收起的容器
    private ImageView performImage;// 演出图片

    View headerImageCover;
    View topWhitePart;// 上部背景
    private View headerImageAlt;

    RelativeLayout titleContentAll;//
    RelativeLayout titleContentBg;// 标题的背景图片
    RelativeLayout titleContainer;//标题的容器
    RelativeLayout blackBg;// 详情页面右上角的遮罩部分
    RelativeLayout menuContainer;// 左边按钮容器
    private TextView detailMenuButton;// 左边按钮
    RelativeLayout backContainer;// 右边按钮容器
    private TextView detailBackButton;// 右边按钮
    private TextView performName;// 名字
    private TextView discountText;// 折扣
    private TextView price;// 价格
    private TextView playTime;// 开始时间
    private TextView playPos1;// 地址名称
    private TextView playPos2;// 地址所在位置
    WebView webView;
    private LinearLayout labelContainer;//标签容器
    String categoryId;//分类id
    private TextView warmPromote;//代表说明
    private View sharePopFlag;//分享弹窗的flag
    View sharePopBg;// 分享弹窗的背景图片，显示的时候就显示，隐藏的时候就隐藏
    private ImageView bottomLeftButton;// 底部左边的按钮 打电话
    ImageView bottomRightButton;//底部右边的按钮 立即购票

    private ImageButton expandButton;//展开或收起
    private RecyclerView recyclerView;//底部的rec
    private TextView subtitle;//弹窗的时间
    PopupWindow photoPopup;//显示大图的弹窗
    private TextView shareWxTitle;//微信分享
    private View shareView;//分享
    PopupWindow sharePopup;//分享弹窗
    private Button retryButton;
    private PtrFrameLayout refreshLayout;
    Dialog registerDialog;//登记弹窗
    EditText registerPhoneInput;//登记输入电话
    EditText captureInput;
    private RelativeLayout registerSureButton;
    private TextView getCaptureButton;//获取验证码，控制倒计时
    private TextView registerCloseButton;
    /**
     * Passed as the image list to ImagePagerAdapter whenever the big-image popup is built.
     */
    private ArrayList<String> photoUrls = new ArrayList<String>();//图片集合
    /**
     * The same list instance is given to every adapter created by initAdapter.
     */
    private ArrayList<Object> extraItems = new ArrayList<Object>();

    /**
     * The toggle in onClick reads expandState == expandedState as "web view at fixed height": it
     * then switches the web view to wrap content and stores collapsedState. The other branch
     * restores the 240dp height.
     */
    private final int expandedState = 1;
    private final int collapsedState = 2;
    private int expandState = expandedState;//初始状态

    /**
     * Used as Message.what by sendScrollMessage.
     */
    int scrollMessageWhat = 1;//
    int scrollPosition = 0; //
    /**
     * Compared with the title background height in onScrolled to decide whether an offset is still
     * forwarded.
     */
    float lastOffset; //偏移量
    float scrollFraction = 0;//滚动的位置
    /**
     * Both handlers are given this activity at construction.
     */
    private Handler scrollHandler = new PerformDetailScrollAlphaHandler(this);
    Handler dataHandler = new PerformDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below use menuContainer, backContainer and the two title buttons, which
        // initViews assigns. They must already be found by this point, or these calls throw
        // NullPointerException.
        super.onCreate(savedInstanceState);
        initAdapter();// 初始化adpter适配器

        // The left container gets the back arrow and finishes the activity on click. The right
        // container gets the share icon and opens the share popup. Both routes go through onClick
        // by view id.
        setMenuButtonIcon(R.drawable.player_back_selector, null);// 返回按钮点击
        setBackButtonIcon(R.drawable.share_btn_selector, null);// 分享
        backContainer.setOnClickListener(this);
        menuContainer.setOnClickListener(this);

        // Counts down 60000 ms with a tick every 1000 ms. onTick shows whole seconds left, so
        // 45500 ms shows "45".
        captureTimer = new CaptureCountDownTimer(60000, 1000);
        // The contains check keeps this activity from being listed twice in the application-wide
        // list.
        if (!MyApplication.activityList.contains(this)) {
            MyApplication.activityList.add(this);
        }
    }


    @Override
    public void initViews() {
        //获取上个页面传递的数据
        performanceId = getIntent().getStringExtra("performanceid");
        // categoryId is read before initAdapter runs below, so the adapter gets the intent's value
        // and not null.
        categoryId = getIntent().getStringExtra("categoryId");
        cityId = getIntent().getStringExtra("cityId");
        // Defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);

        // Inflated without a parent. It only joins the screen when it is added to contentContainer
        // further down.
        detailView = View.inflate(this, R.layout.activity_perform_detail_view, null);//填充布局
        titleContentAll = (RelativeLayout) detailView.findViewById(R.id.perform_detail_title_content_all_rl);
        titleContentBg = (RelativeLayout) detailView.findViewById(R.id.perform_detail_title_content_bg);
        titleContainer = (RelativeLayout) detailView.findViewById(R.id.perform_detail_title_container); // 标题的容器
        topShadowImage = (ImageView) detailView.findViewById(R.id.perform_detail_top_shadow_image);//遮罩
        titleBgView = (RelativeLayout) detailView.findViewById(R.id.perform_detail_title_bg_view); // 标题的背景
        middleTitle = (TextView) detailView.findViewById(R.id.perform_detail_middle_title_tv); //中间的title
        blackBg = (RelativeLayout) detailView.findViewById(R.id.perform_detail_black_bg);

        menuContainer = (RelativeLayout) detailView.findViewById(R.id.perform_detail_menu_rl);// 左边按钮容器
        detailMenuButton = (TextView) detailView.findViewById(R.id.perform_detail_menu_btn);// 左边按钮
        backContainer = (RelativeLayout) detailView.findViewById(R.id.perform_detail_back_rl);// 右边按钮的容器
        detailBackButton = (TextView) detailView.findViewById(R.id.perform_detail_back_btn);// 右边按钮

        sharePopFlag = detailView.findViewById(R.id.share_popwindow_flag);// 弹窗flag
        sharePopBg = detailView.findViewById(R.id.share_pop_window_bg);// 弹窗背景
        bottomLeftButton = (ImageView) detailView.findViewById(R.id.perform_detail_bottom_part_left_btn);// 底部左边按钮
        bottomLeftButton.setOnClickListener(this);
        bottomRightButton = (ImageView) detailView.findViewById(R.id.perform_detail_bottom_part_right_btn);// 底部右边按钮
        bottomRightButton.setOnClickListener(this);

        listView = (ParallaxScollListView) detailView.findViewById(R.id.perform_detail_activity_list_view);// 滑动容器
        // Needs listView, which is assigned on the line above. Each call replaces the list's
        // adapter with a new one.
        initAdapter();
        View headerView = View.inflate(MyApplication.getContext(), R.layout.perform_detail_header_view, null);
        headerImage = (ImageView) headerView.findViewById(R.id.perform_detail_header_image_view);// 头部的图片
        headerImageCover = headerView.findViewById(R.id.perform_detail_header_image_cover_view);//伴随滑动的遮罩
        topWhitePart = headerView.findViewById(R.id.perform_detail_activity_top_white_part);
        topInfoContainer = (RelativeLayout) headerView.findViewById(R.id.perform_detail_activity_top_info_container);// 白色部分
        expandHint = (TextView) headerView.findViewById(R.id.perform_detail_activity_expand_collapse_instrument_view);// 点击展开
        foldShadowView = (ImageView) headerView.findViewById(R.id.perform_detail_activity_xuhua_view);// 下边虚线的部分
        expandContainer = (RelativeLayout) headerView.findViewById(R.id.perform_detail_activity_expand_container);// 展开容器
        expandContainer.setOnClickListener(this);
        performImage = (ImageView) headerView.findViewById(R.id.perform_detail_activity_perform_image);// 演出图片
        headerImageAlt = (ImageView) headerView.findViewById(R.id.perform_detail_header_image_view);
        discountText = (TextView) headerView.findViewById(R.id.perform_detail_activity_cheat_instrument);
        webView = (WebView) headerView.findViewById(R.id.perform_detail_activity_web_view); // 图文详情
        // Mixed content mode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);// 允许js
        webView.getSettings().setBlockNetworkImage(false);
        expandButton = (ImageButton) headerView.findViewById(R.id.perform_detail_activity_expand_collapse);// 点击展开
        // Fires before each draw of the web view, so the header's height can follow the
        // description's height as it loads or toggles.
        webView.getViewTreeObserver().addOnPreDrawListener(new PerformDetailHeaderHeightListener(this));

        performName = (TextView) headerView.findViewById(R.id.perform_detail_activity_perform_name); //演出名字
        price = (TextView) headerView.findViewById(R.id.perform_detail_activity_price);// 价格
        playTime = (TextView) headerView.findViewById(R.id.perform_detail_activity_play_time);// 时间
        playPos1 = (TextView) headerView.findViewById(R.id.perform_detail_activity_play_pos1);// 地址
        playPos2 = (TextView) headerView.findViewById(R.id.perform_detail_activity_play_pos2); // 具体位置
        warmPromote = (TextView) headerView.findViewById(R.id.perform_detail_activity_warm_promote_tv); //说明
        labelContainer = (LinearLayout) headerView.findViewById(R.id.perform_detail_activity_label_container_linear);// 标签的容器
        // The header is a list header, so it scrolls with the list rows and is part of the
        // parallax effect.
        listView.addHeaderView(headerView);
        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(this);
        listView.setOnScrollListener(scrollListener);// 监听滑动

        // The status bar padding and layout sync listeners are attached before the view is added,
        // so they run on its first layout and draw.
        titleContentAll.getViewTreeObserver().addOnPreDrawListener(new PerformDetailStatusBarPaddingListener(this));
        headerImage.getViewTreeObserver().addOnGlobalLayoutListener(new PerformDetailLayoutSyncListener(this));
        contentContainer.addView(detailView);
        // The base title bar is hidden because detailView carries its own title bar with the menu
        // and share buttons.
        titleContent.setVisibility(View.GONE);
        // Sends the detail request with parameter set 1. The result goes to dataHandler, and the
        // retry button sends the same request again.
        RequestHelper.request(MyApplication.getContext(), 179, dataHandler, buildRequestParams(1));

        errorContainer = (LinearLayout) detailView.findViewById(R.id.web_error_container);
        retryButton = (Button) detailView.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);
    }

    /**
     * Builds a fresh PerformListAdapter for categoryId over extraItems each time it runs. Rows
     * added to extraItems show only after the adapter is told about them.
     */
    private void initAdapter() {
        PerformListAdapter adapter = new PerformListAdapter(this, categoryId);
        adapter.setItems(extraItems);
        listView.setAdapter(adapter);
    }

    void bindDetail(PerformDetailModel model) {//展示详情信息
        // Names longer than 10 characters are cut for the title bar. A 14-character name shows its
        // first 10 characters plus "...", while the header still shows the full name.
        if (model.performanceName.length() > 10) {
            middleTitle.setText(model.performanceName.substring(0, 10) + "...");
        } else {
            middleTitle.setText(model.performanceName);
        }
        performName.setText(model.performanceName);
        playPos1.setText(model.placeName);
        playPos2.setText(model.placeaddress);
        price.setText(model.price);
        playTime.setText(model.playList);
        warmPromote.setText(model.warmPrompt);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // loadData gets the HTML string with an explicit UTF-8 charset. The default encoding set
        // above covers the same text.
        webView.loadData(model.context, "text/html; charset=UTF-8", null);
        status = model.status;
        // "1" and "4" both show the buy image, "2" the shortage image and "5" the registered
        // image. Any other value leaves the current image in place but still replaces status,
        // which onClick reads.
        if ("1".equals(status)) {//状态码
            bottomRightButton.setImageResource(R.drawable.selector_perform_detail_bottom_part_right_btn_bg);
        } else if ("2".equals(status)) {// 缺票
            bottomRightButton.setImageResource(R.drawable.selector_perform_detail_que_piao_icon);
        } else if ("4".equals(status)) {// 立即购票
            bottomRightButton.setImageResource(R.drawable.selector_perform_detail_bottom_part_right_btn_bg);
        } else if ("5".equals(status)) {// 已登记
            bottomRightButton.setImageResource(R.mipmap.perform_detail_yi_deng_ji_icon);
        }
        //标签处理
        for (int i = 0; i < model.labelColorInfos.size(); i++) {
            TextView labelContext = new TextView(this);
            labelContext.setTextColor(Color.parseColor(model.labelColorInfos.get(i).color));// 设置颜色
            labelContext.setTextSize(10);// 设置字体大小
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(ViewUtils.dp2px(MyApplication.getContext(), 1));// 圆角
            gradientDrawable.setStroke(ViewUtils.dp2px(MyApplication.getContext(), 0.5f), Color.parseColor(model.labelColorInfos.get(i).color));
            labelContext.setBackgroundDrawable(gradientDrawable);
            labelContext.setText(model.labelColorInfos.get(i).context);
            labelContext.setGravity(Gravity.CENTER);
            labelContext.setPadding(ViewUtils.dp2px(MyApplication.getContext(), 5f), ViewUtils.dp2px(MyApplication.getContext(), 2f), ViewUtils.dp2px(MyApplication.getContext(), 5f), ViewUtils.dp2px(MyApplication.getContext(), 2f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a 5dp left margin. Three labels get 0, 5 and 5dp,
            // which spaces them without an indent before the first.
            if (i >= 1) {
                params.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 5f), 0, 0, 0);
            }
            labelContext.setLayoutParams(params);
            labelContainer.addView(labelContext);
        }

        //折扣处理
        if (!TextUtils.isEmpty(model.discountName)) {
            // The part before the first dot gets the big style and the rest the small style. "8.5"
            // shows a big "8" and a small ".5". A dot at index 0 or no dot at all shows the text
            // unstyled.
            if (model.discountName.indexOf(".") > 0) {
                SpannableString ss1 = new SpannableString(model.discountName);
                ss1.setSpan(new TextAppearanceSpan(this, R.style.zhe_kou_big), 0, model.discountName.indexOf("."),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
                ss1.setSpan(new TextAppearanceSpan(this, R.style.zhe_kou_small), model.discountName.indexOf("."),
                        model.discountName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                discountText.setText(ss1);
                discountText.setVisibility(View.VISIBLE);
            } else {// 没有小数点时直接显示
                discountText.setText(model.discountName);
                discountText.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty or null discount hides the discount view completely.
            discountText.setVisibility(View.GONE);
        }

        // With no image URL, neither image is requested, and both views keep what they already
        // show.
        if (!TextUtils.isEmpty(model.performanceImg)) {// 图片的显示
            ImageLoaderUtils.loadImageByType(this, model.performanceImg, performImage, R.mipmap.main_default_app_icon2, 6);
            // The same URL also feeds the header, blurred, with a listener that runs when the
            // blurred load ends.
            ImageLoaderUtils.loadBlurredImage(this, model.performanceImg, headerImage, R.mipmap.banner_default_icon, new PerformDetailBlurFinishListener(this));
        }
    }

    @Override
    public void onPageSelected(int index) {//滑差页面监听回调

    }

    /**
     * Returning false tells the caller that this screen does no extra data loading through this
     * hook.
     */
    @Override
    public boolean tryLoadData() {
        return false;
    }

    @Override
    public void onScrolled(float fractionOffset) {
        // Offsets up to the title background's height are forwarded, and so is any offset while
        // lastOffset is still below that height. With a 200px background, 150 is forwarded. 250 is
        // only forwarded if lastOffset is below 200; otherwise the background is just made
        // visible.
        if (fractionOffset <= titleContentBg.getHeight() || lastOffset < titleContentBg.getHeight()) {
            sendScrollMessage(fractionOffset);
        } else {
            titleContentBg.setVisibility(View.VISIBLE);//背景展现
        }
    }

    public void sendScrollMessage(float fractionOffset){
        Message msg = new Message();
        msg.what = scrollMessageWhat;
        // The float offset is truncated to an int for arg1, so 150.7 arrives as 150.
        msg.arg1 = (int) fractionOffset;
        scrollHandler.sendMessage(msg);
    }

    @Override
    public void onDaySelected(int day) {//滑动选中点击监听回调

        scrollPosition = day;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showStagePopup(msg.arg1);// 舞台大图弹窗显示
                break;
        }
    }

    @Override
    public void setMenuButton(int resId, final String text, int updateSize) {// 设置按钮
        // The container width is the drawable's minimum width plus the base title text size times
        // updateSize. A 48px icon with a 16px base size and updateSize 2 gives 48 + 32 = 80px.
        float baseTitleSize = getResources().getDimension(R.dimen.base_title_text_size);// 获取字体大小

        int imageWidth = 0;
        try {
            // resId 0 counts as no image and adds 0 width. If the drawable lookup throws
            // NullPointerException, the trace is printed and the width stays 0.
            imageWidth = resId == 0 ? 0 : getResources().getDrawable(resId).getMinimumWidth();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuContainer.getLayoutParams();
        layoutParams.width = imageWidth + (int) (baseTitleSize * updateSize);

        menuContainer.setLayoutParams(layoutParams);
        setMenuButtonIcon(resId, text);
    }

    @Override
    public void setMenuButtonIcon(int resId, String text) {
        // With text, the drawable goes to the right of the text. Its bounds are set to its minimum
        // size first because setCompoundDrawables draws nothing without bounds. Without text, the
        // drawable becomes the button's background and the text is cleared.
        if (resId != 0) {// 设置按钮背景
            if (!TextUtils.isEmpty(text)) {// 将文字设置在资源边上
                detailMenuButton.setText(text);
                Drawable image = getResources().getDrawable(resId);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                detailMenuButton.setCompoundDrawables(null, null, image, null);
            } else {
                detailMenuButton.setText("");
                detailMenuButton.setBackgroundResource(resId);
            }
        } else {// 只设置文字到按钮
            // resId 0 with empty text changes nothing, so the previous text and background remain.
            if (!TextUtils.isEmpty(text)) {
                detailMenuButton.setText(text);
            }
        }
    }

    @Override
    public void setBackButton(int resId, final String text, int updateSize) {// 设置每一个按钮的大小

        // Same sizing rule as setMenuButton, applied to the right container: drawable minimum
        // width plus base text size times updateSize.
        float baseTitleSize = getResources().getDimension(R.dimen.base_title_text_size);// 获取自定义的title的大小配置属性
        int imageWidth = 0;
        try {
            imageWidth = resId == 0 ? 0 : getResources().getDrawable(resId).getMinimumWidth();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backContainer.getLayoutParams();
        layoutParams.width = imageWidth + (int) (baseTitleSize * updateSize);// 图片宽度加上文字加宽

        backContainer.setLayoutParams(layoutParams);
        setBackButtonIcon(resId, text);// 设置背景图片
    }

    @Override
    public void setBackButtonIcon(int resId, String text) {
        // Mirrors setMenuButtonIcon for the right button: text plus a right-side drawable, a
        // background drawable alone, or text alone.
        if (resId != 0) {
            if (!TextUtils.isEmpty(text)) {// 将按钮文字设置在按钮边上
                detailBackButton.setText(text);
                Drawable image = getResources().getDrawable(resId);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                detailBackButton.setCompoundDrawables(null, null, image, null);
            } else {
                detailBackButton.setText("");
                detailBackButton.setBackgroundResource(resId);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                detailBackButton.setText(text);
            }
        }
    }

    /**
     * Builds a new full-screen popup on every call; nothing from an earlier popup is reused.
     */
    private void showStagePopup(int position) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.movie_stage_view, null);// 弹窗展现
        // These locals share names with fields, so the subtitle and backContainer fields are left
        // unchanged here.
        TextView subtitle = (TextView) popupView.findViewById(R.id.movie_stage_indicator);// 图片数量显示
        RelativeLayout backContainer = (RelativeLayout) popupView.findViewById(R.id.movie_stage_exit);
        ViewPager viewPager = (ViewPager) popupView.findViewById(R.id.movie_image_viewpager);
        ImageView downLoadBtn = (ImageView) popupView.findViewById(R.id.share_photo_download_btn);
        ImageView shareWallBtn = (ImageView) popupView.findViewById(R.id.share_photo_wall_btn);
        downLoadBtn.setOnClickListener(this);
        shareWallBtn.setOnClickListener(this);

        // The last argument makes the popup focusable, so it takes key input while it is shown.
        photoPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);// 展开满屏幕
        photoPopup.setBackgroundDrawable(new BitmapDrawable());// 背景透明

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, photoUrls, photoPopup);
        viewPager.setAdapter(adapter);

        backContainer.setOnClickListener(new PerformDetailCloseClickListener(this));
        photoPopup.setOnDismissListener(new PerformDetailPopupHideListener(this));

        photoPopup.setFocusable(true);
        // Shown anchored below immersionHeadLayout, and the dark overlay is made visible alongside
        // it.
        photoPopup.showAsDropDown(immersionHeadLayout);
        blackBg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_error_retry:
                // Shows the progress dialog and repeats the initial detail request with the same
                // parameters.
                showProgressDialog("");
                RequestHelper.request(MyApplication.getContext(), 179, dataHandler, buildRequestParams(1));
                break;
            case R.id.perform_detail_bottom_part_left_btn://底部左边的打电话接口
                // Rapid repeat taps are dropped by the throttle. The dial intent only opens the
                // dialer with the service number and does not place the call.
                if (!ClickThrottle.isRapidClick()) {
                    if (detailModel != null) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + detailModel.servicePhone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        MobclickAgent.onEvent(this, "Showdetail_page_phoneclick");
                    }
                }
                break;
            case R.id.perform_detail_bottom_part_right_btn: // 右侧按钮按状态跳转
                // "1" and "4" both open PerformOrderPayActivity with the same extras, but only "1"
                // logs the ticket-click event. Both are throttled and need detailModel.
                if ("1".equals(status)) {
                    if (!ClickThrottle.isRapidClick() && detailModel != null) {
                        Intent intent = new Intent(this, PerformOrderPayActivity.class);
                        intent.putExtra("performanceid", performanceId);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("showName", detailModel.performanceName);
                        intent.putExtra("cityId", cityId);
                        startActivity(intent);
                        MobclickAgent.onEvent(this, "Showdetail_page_ticketbuttonclick");
                    }
                } else if ("2".equals(status)) {// 缺票，登记
                    // The register dialog opens when the user is logged out, or logged in with a
                    // userStatus other than "3". Only a logged-in user with status "3" gets a
                    // direct register request using the account's phone.
                    if (!MyApplication.loginState || (MyApplication.loginState && !MyApplication.currentUser.userStatus.equals("3"))) {// 未登录或用户状态不为3
                        showRegisterDialog();
                    } else {
                        showProgressDialog("正在登记。。。");
                        // phone must be set before buildRequestParams(3) runs, because set 3 reads
                        // this field.
                        phone = MyApplication.currentUser.phone;
                        RequestHelper.request(MyApplication.getContext(), 185, dataHandler, buildRequestParams(3));// 登记申请
                    }
                    MobclickAgent.onEvent(this, "Showdetail_page_registerclick");
                } else if ("4".equals(status)) {// 订票跳转PerformOrderPayActivity
                    if (!ClickThrottle.isRapidClick() && detailModel != null) {
                        Intent intent = new Intent(this, PerformOrderPayActivity.class);
                        intent.putExtra("performanceid", performanceId);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("showName", detailModel.performanceName);
                        intent.putExtra("cityId", cityId);
                        startActivity(intent);
                    }
                } else if ("5".equals(status)) {// 已登记，不做处理
                }

                break;
            // The left container closes the screen even though its field is named menuContainer.
            case R.id.perform_detail_menu_rl://后退
                finish();
                break;
            case R.id.perform_detail_back_rl:// 打开分享
                // The share popup needs detailModel to build its parameters, so it opens only once
                // the model is set. The event is logged either way.
                if (detailModel != null) {
                    showSharePopup();
                }
                MobclickAgent.onEvent(this, "Showdetail_page_shareclick");
                break;
            case R.id.share_wx_btn://微信分享模块
                // Each platform button hands the same shareParams and type 2 to ShareHelper, then
                // dismisses the popup. sharePopup is non-null here because these buttons only
                // exist inside it.
                ShareHelper.getInstance().shareToWeixin(this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_wx_circle_btn: //朋友圈分享
                ShareHelper.getInstance().shareToWeixinCircle(this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_wb_btn: // 微博分享
                ShareHelper.getInstance().shareToSina(this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_qq_btn://qq分享
                ShareHelper.getInstance().shareToQQ(this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_qq_zone_btn: //qq空间
                ShareHelper.getInstance().shareToQZone(this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_all_dialog_quit_btn:
                sharePopup.dismiss();
                break;
            case R.id.perform_detail_activity_expand_container:// 展开和收起详情
                if (expandState == expandedState) {
                    // Wrap content lets the web view grow to its full description and hides the
                    // fold shadow. The other branch caps it at 240dp and shows the shadow again.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    webView.setLayoutParams(params);
                    expandButton.setImageResource(R.mipmap.ic_expand_less_black_12dp);
                    expandState = collapsedState;
                    expandHint.setText("");
                    foldShadowView.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                    params.height = ViewUtils.dp2px(MyApplication.getContext(), 240);
                    webView.setLayoutParams(params);
                    expandButton.setImageResource(R.mipmap.ic_expand_more_black_12dp);
                    expandState = expandedState;
                    expandHint.setText("");
                    foldShadowView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Needs a non-null detailModel whenever shareParams has not been built yet. onClick only calls
     * this after checking the model.
     */
    public void showSharePopup() {//分享弹窗
        // The popup and its button listeners are created only once and then reused on later calls.
        if (sharePopup == null) {
            shareView = LayoutInflater.from(this).inflate(R.layout.dialog_all_platform_share, null);
            sharePopup = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopup.setAnimationStyle(R.style.dialogHintAnim);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            shareWxTitle = (TextView) shareView.findViewById(R.id.movie_share_wx_title);
            shareView.findViewById(R.id.share_wx_btn).setOnClickListener(this);
            shareView.findViewById(R.id.share_wx_circle_btn).setOnClickListener(this);
            shareView.findViewById(R.id.share_wb_btn).setOnClickListener(this);
            shareView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
            shareView.findViewById(R.id.share_qq_zone_btn).setOnClickListener(this);
            shareView.findViewById(R.id.share_all_dialog_quit_btn).setOnClickListener(this);
        }
        shareWxTitle.setTextColor(Color.rgb(0xff, 0x55, 0x00));
        shareWxTitle.setText("");
        if (shareParams == null) {//分享的文字和链接
            shareParams = new HashMap<>();
            String performanceName = detailModel.performanceName;
            shareParams.put("title", performanceName);
            shareParams.put("text", "");
            shareParams.put("target_url", detailModel.shareUrl);
            shareParams.put("img_url", detailModel.performanceImg);
        }

        // Measuring with 0, 0 (unspecified) gives the content's natural size before it is shown,
        // which the position below needs.
        sharePopup.getContentView().measure(0, 0);
        int width = shareView.getMeasuredWidth();
        int height = shareView.getMeasuredHeight();
        int[] location = new int[2];
        sharePopFlag.getLocationOnScreen(location);
        // Puts the popup's bottom edge at the top of sharePopFlag. With the flag at screen y 1700
        // and a 400px tall popup, it is shown at y 1300.
        sharePopup.showAtLocation(sharePopFlag, Gravity.NO_GRAVITY, 0, location[1] - height);//显示到屏幕上

        sharePopBg.setVisibility(View.VISIBLE);//展示分享状态
        // The dismiss listener is set again on every show, replacing the previous one.
        sharePopup.setOnDismissListener(new PerformDetailPopupDismissListener(this));
    }

    /**
     * urlId selects the parameter set. Set 1 is the detail request and set 3 is the register
     * request, and both read MyApplication.currentUser.uid. Set 2 reads detailModel.placePos, so
     * the model must be set. Any other id returns an empty map.
     */
    final HashMap<String, Object> buildRequestParams(int urlId) {
        HashMap<String, Object> params = new HashMap<>();
        if (urlId == 1) {
            params.put("showid", performanceId);
            params.put("cityid", cityId);
            params.put("uid", MyApplication.currentUser.uid);
            params.put("categories", categoryId);
        } else if (urlId == 2) {
            params.put("cityid", cityId);
            params.put("categories", categoryId);
            params.put("source", "relation");
            params.put("step", "10");
            params.put("pos", detailModel.placePos);
            params.put("page", 0);
            params.put("showid", performanceId);
        } else if (urlId == 3) {
            params.put("showid", performanceId);
            params.put("uid", MyApplication.currentUser.uid);
            params.put("phone", phone);
        }
        return params;
    }

    /**
     * Set from the current user just before a direct register request and sent as "phone" in
     * parameter set 3.
     */
    String phone;
    String registerCode;

    /**
     * The dialog is built once and reused, so its inputs keep their text between openings.
     */
    public void showRegisterDialog() {//登记接口电话号码
        if (registerDialog == null) {
            registerDialog = new Dialog(this, R.style.RegisterDialog);
            View registerView = View.inflate(MyApplication.getContext(), R.layout.perform_register_view, null);
            registerDialog.setContentView(registerView);
            Window window = registerDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is set to the full display width, and the dialog sits at the bottom with
            // its own enter and exit animation.
            params.width = getWindowManager().getDefaultDisplay().getWidth();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim2);

            registerCloseButton = (TextView) registerDialog.findViewById(R.id.perform_register_dialog_close_btn);
            registerCloseButton.setOnClickListener(new PerformDetailDismissClickListener(this));
            registerPhoneInput = (EditText) registerDialog.findViewById(R.id.perform_register_dialog_user_phone_view);
            captureInput = (EditText) registerDialog.findViewById(R.id.perform_register_dialog_capture_view);
            getCaptureButton = (TextView) registerDialog.findViewById(R.id.perform_register_dialog_get_capture_view);
            getCaptureButton.setOnClickListener(new PerformDetailSendCodeListener(this));
            registerSureButton = (RelativeLayout) registerDialog.findViewById(R.id.perform_register_dialog_sure_btn);
            registerSureButton.setOnClickListener(new PerformDetailVerifyListener(this));
        }
        registerDialog.show();
    }

    CaptureCountDownTimer captureTimer;

    /**
     * Drives the get-code button. While ticking, the button is not clickable and shows the seconds
     * left. On finish its text is cleared, it becomes clickable again, and the phone input regains
     * touch focus.
     */
    class CaptureCountDownTimer extends CountDownTimer {
        public CaptureCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCaptureButton.setText("");
            getCaptureButton.setClickable(true);
            registerPhoneInput.setFocusableInTouchMode(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCaptureButton.setClickable(false);
            getCaptureButton.setText(millisUntilFinished / 1000 + "");
        }
    }

    /**
     * Only delegates to the platform finish.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page and session timing when the screen resumes. onPause ends both, so the
        // two calls must stay paired.
        MobclickAgent.onPageStart("Showdetail_page");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Showdetail_page");
        MobclickAgent.onPause(this);
    }
}

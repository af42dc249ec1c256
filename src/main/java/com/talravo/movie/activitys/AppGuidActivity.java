/*
 * Shows one showtime for a chosen third-party ticket channel and steers the user either to an
 * installed partner app or to an in-app seat selection page. initViews reads the showtime, cinema
 * data and channel index from the launching Intent and builds the layout. onResume then checks for
 * the channel's main app and its fallbacks, stores the results in boolean flags and updates the
 * status label. Clicks on the check area read those flags to launch an app, show a one-off guide
 * dialog for a fallback app, or open a download page. The seat-selection path starts another
 * activity for a result and may close this screen when it returns.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.AppActionAdapter;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.AppActionDetail;
import com.talravo.movie.models.CinemaDetailsInfo;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.InstalledAppChecker;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own back, check-area and seat-selection clicks; the guide dialog's buttons use the
 * inner DialogClickListener instead.
 */
public class AppGuidActivity extends BaseActivity implements View.OnClickListener {
    /** 跳转目标app提示 */
    private TextView stateText;
    /** 用于判断猫眼app是否安装 */
    private boolean maoyanInstalled = false;
    /** 用于判断点评app是否安装 */
    private boolean dianpingInstalled = false;
    /** 用于判断美团app是否安装 */
    private boolean meituanInstalled = false;
    /**
     * Type id of the selected channel, copied from moviePlayInfo.diffChannelses at index. The code
     * acts on 2, 5, 4 and 7; any other value leaves the warm prompt, activity list and status text
     * unset.
     */
    private int channelTypeId;
    /** 用于判断微票app是否安装 */
    private boolean wepiaoInstalled = false;
    /** 用于判断qq app是否安装 */
    private boolean qqInstalled = false;
    /** 用于判断微信app是否安装 */
    private boolean wxInstalled = false;
    /** 猫眼终端，美团电影终端，点评电影终端的包名 */
    private String[] maoyanPackages = {"com.sankuai.movie", "com.sankuai.meituan",
            "com.dianping.v1"};
    /** 微票终端，微信，qq终端包名 */
    private String[] wepiaoPackages = {"com.tencent.movieticket", "com.tencent.mm",
            "com.tencent.mobileqq"};
    /** 点评终端，美团电影终端，猫眼电影终端的包名 */
    private String[] dianpingPackages = {"com.dianping.v1", "com.sankuai.meituan",
            "com.sankuai.movie"};
    /** 格瓦拉app的包名 */
    private String[] gewaraPackages = {"com.gewara"};
    /**
     * Read from the "wanda" extra and only forwarded to the seat-selection activity.
     */
    private String wandaCode;
    /**
     * Set by refreshInstallState only when channelTypeId is 7, and read by onClick and openBuyApp
     * in that channel's branch.
     */
    private boolean gewaraInstalled;
    /** 终端检测状态：正在检测，下载APP，立即购票 */
    private TextView checkText;
    /**
     * Spinner shown at the start of refreshInstallState; each handled channel branch hides it
     * again, but an unmatched channel id leaves it visible.
     */
    private ProgressBar checkProgress;
    /** 当前电影信息 */
    private MoviePlayInfo moviePlayInfo;
    /** APP活动列表选项 */
    private ArrayList<AppActionDetail> maoyanDetails;
    /**
     * Like maoyanDetails, each list is assigned from cinemaDetails only when channelTypeId
     * matches, so the other three stay null.
     */
    private ArrayList<AppActionDetail> wepiaoDetails;
    private ArrayList<AppActionDetail> geWaRaDetails;
    private ArrayList<AppActionDetail> dianPingDetails;
    /**
     * Cinema data from the "movieplaytotal" extra; initViews reads from it only the activity list
     * for the current channel.
     */
    private CinemaDetailsInfo cinemaDetails;
    /** 当前渠道下标 */
    private int index;
    /** 电影名称 */
    private String movieName;
    /**
     * Used as the date prefix of the show time label and also forwarded to seat selection.
     */
    private String showDate;
    /** 放映时间 */
    private TextView showTimeText;
    /** 影厅排片类型 */
    private TextView hallTypeText;
    /** 影厅名称 */
    private TextView hallNameText;
    /** 电影院名称 */
    private TextView cinemaNameText;
    /** 电影院地址 */
    private TextView addressText;
    /** 电影海报 */
    private ImageView moviePicView;
    /** 活动应用名字 */
    private TextView activeAppName;
    /** 跳转到H5选座 */
    private RelativeLayout goToSelectSeatContent;
    private RelativeLayout activityIconContent;
    /** 定制对话框 */
    private Dialog alertDialog;
    /** 活动应用价格 */
    private TextView activityPrice;
    /**
     * Shows the channel's maxPrice beside price.
     */
    private TextView activityPrice2;
    /** 电影名称 */
    private TextView movieNameText;
    /** H5价格 */
    private TextView activityMaxPrice;
    /**
     * Shows maxpriceh5 beside priceh5.
     */
    private TextView activityMaxPrice2;
    /** 对话框关闭按钮 */
    private RelativeLayout dialogCloseButton;
    /** 购买按钮 */
    private TextView dialogBuyButton;
    /** 不再提醒按钮 */
    private CheckBox dontNoticeCheckBox;
    /** 活动列表 */
    private ListView activityListView;
    /** 检测区域 */
    private RelativeLayout checkPartContent;
    /** 定制对话框里面的图片 */
    private ImageView alertPicView;
    /**
     * Guide dialog code from the most recent showAppGuidDialog call, 1 to 5 as listed on that
     * method; unlike most fields it is package-visible.
     */
    int channelType;
    private String playTime;
    /**
     * cinemaName, cinemaAddress and moviePic come straight from extras and fill the labels and
     * poster in initViews; cinemaName is also forwarded to seat selection.
     */
    private String cinemaName;
    private String dateTime;
    private String cinemaAddress;
    private String moviePic;
    private String pendingExtra;
    private final int guideStep = 1;

    /**
     * Filled in initViews from one of four per-channel warm prompt extras, chosen by
     * channelTypeId.
     */
    private TextView warmPromptText;
    /**
     * Replaces the base menu and back icons and sets the title to the selected channel's typeName.
     * The title line reads moviePlayInfo, which only initViews assigns, so initViews must already
     * have run when super.onCreate returns or this line throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuButtonIcon(R.mipmap.back_btn_movie_play,"");
        setBackButtonIcon(0,"");
        // The back area is handled by the base_back_rl case in onClick, which finishes the
        // activity.
        backLayout.setOnClickListener(this);
        setTitle(moviePlayInfo.diffChannelses.get(index).typeName);
    }

    /**
     * Loads all state from the launching Intent, then inflates the guide layout, fills its labels
     * and adds it to contentContainer. The Intent must carry a MoviePlayInfo whose diffChannelses
     * list has an entry at index (default 0), or the channel lookups throw. Views that depend on
     * installed apps are left neutral here for onResume to fill.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        // "movie_tout" carries the showtime; "movieplaytotal" carries the cinema details that
        // supply the activity list below.
        moviePlayInfo = (MoviePlayInfo) intent.getSerializableExtra("movie_tout");
        cinemaDetails = (CinemaDetailsInfo) intent.getSerializableExtra("movieplaytotal");
        index = intent.getIntExtra("index", 0);
        movieName = intent.getStringExtra("movieName");
        showDate = intent.getStringExtra("showDate");
        dateTime = intent.getStringExtra("dateTime");
        playTime = intent.getStringExtra("playTime");
        cinemaName =intent.getStringExtra("cinemaName");
        cinemaAddress = intent.getStringExtra("cinemaAddress");
        moviePic = intent.getStringExtra("moviePic");
        wandaCode = getIntent().getStringExtra("wanda");
        // Every channel branch below, and in refreshInstallState, depends on this one id.
        channelTypeId = moviePlayInfo.diffChannelses.get(index).typeid;

        String wepiaoWarmPrompt = intent.getStringExtra("warmPromptwepiao");
        String maoyanWarmPrompt =  intent.getStringExtra("warmPromptmaoyan");
        String gewaraWarmPrompt = intent.getStringExtra("warmPromptgewala");
        String dianpingWarmPrompt = intent.getStringExtra("warmPromptdianping");
        // Inflated with no parent and attached to contentContainer at the end; every findViewById
        // below goes through this view.
        View view = View.inflate(this,R.layout.activity_app_guid_view,null);
        movieNameText = (TextView)view.findViewById(R.id.app_guid_movie_name);
        //设置电影名称
        movieNameText.setText(movieName);

        //设置场次信息
        showTimeText = (TextView)view.findViewById(R.id.app_guid_show_time);
        // Joins the date, a space, the start and the end with a dash: showDate "X", playTime
        // "19:30" and endTime "21:40" give "X 19:30—21:40".
        String showTimeString = showDate + " " + moviePlayInfo.playTime+"—"+moviePlayInfo.endTime;
        showTimeText.setText(showTimeString);

        hallTypeText = (TextView)view.findViewById(R.id.app_guid_movie_type);
        //设置放映类型
        hallTypeText.setText(moviePlayInfo.hallType);

        hallNameText = (TextView)view.findViewById(R.id.app_guid_movie_play_hall);
        hallNameText.setText(moviePlayInfo.hallName);

        //影院信息详情
        cinemaNameText = (TextView)view.findViewById(R.id.app_guid_cinema_name);
        cinemaNameText.setText(cinemaName);

        addressText = (TextView)view.findViewById(R.id.app_guid_cinema_address);
        addressText.setText(cinemaAddress);

        //电影海报
        moviePicView = (ImageView)view.findViewById(R.id.app_guid_movie_pic);
        goToSelectSeatContent = (RelativeLayout)view.findViewById(R.id.app_guid_go_to_select_seat_content);

        goToSelectSeatContent.setOnClickListener(this);


        ImageLoaderUtils.loadImageTransformed(this, moviePic, moviePicView, R.color.white);


        warmPromptText = (TextView)view.findViewById(R.id.app_guid_warm_prompt);

        // Only ids 2, 5, 4 and 7 pick a prompt; any other id leaves the view's layout default.
        if(channelTypeId == 2){
            warmPromptText.setText(maoyanWarmPrompt);
        }else if(channelTypeId == 5){
            warmPromptText.setText(wepiaoWarmPrompt);
        }else if(channelTypeId == 4){
            warmPromptText.setText(dianpingWarmPrompt);
        }else if(channelTypeId == 7){
            warmPromptText.setText(gewaraWarmPrompt);
        }

        checkText = (TextView)view.findViewById(R.id.app_guid_check_txt);
        checkProgress = (ProgressBar)view.findViewById(R.id.app_guid_check_progress);
        checkPartContent = (RelativeLayout)view.findViewById(R.id.app_guid_check_part_content);
        checkPartContent.setOnClickListener(this);

        ImageView iconView1 = (ImageView)view.findViewById(R.id.app_guid_activity_icon1);
        ImageView iconView2 = (ImageView)view.findViewById(R.id.app_guid_activity_icon2);

        // Both icon slots show the same channel icon.
        ImageLoaderUtils.loadImage(this, moviePlayInfo.diffChannelses.get(index).icon, iconView1);
        ImageLoaderUtils.loadImage(this, moviePlayInfo.diffChannelses.get(index).icon, iconView2);

        activeAppName = (TextView) view.findViewById(R.id.app_guid_app_active_name);
        activeAppName.setText(moviePlayInfo.diffChannelses.get(index).extstrApp);

        activityPrice = (TextView) view.findViewById(R.id.app_guid_activity_price);
        // price and maxPrice fill the in-app price pair; priceh5 and maxpriceh5 below fill the
        // seat-selection price pair.
        activityPrice.setText(moviePlayInfo.diffChannelses.get(index).price);

        activityPrice2 = (TextView)view.findViewById(R.id.app_guid_activity_price2);
        activityPrice2.setText(moviePlayInfo.diffChannelses.get(index).maxPrice);
        activityMaxPrice = (TextView) view.findViewById(R.id.app_guid_activity_max_price);
        activityMaxPrice.setText(moviePlayInfo.diffChannelses.get(index).priceh5);
        activityMaxPrice2 = (TextView)view.findViewById(R.id.app_guid_activity_max_price2);
        activityMaxPrice2.setText(moviePlayInfo.diffChannelses.get(index).maxpriceh5);

        activityListView = (ListView)view.findViewById(R.id.app_guid_activity_list_view);
        // Picks the activity list by channel id and gives the adapter the channel typeid, which
        // equals channelTypeId here. With an unmatched id the list view gets no adapter.
        if(channelTypeId== 2){
            //猫眼
            maoyanDetails = cinemaDetails.appdetailmaoyan;
            AppActionAdapter adapter = new AppActionAdapter(this, maoyanDetails,
                    moviePlayInfo.diffChannelses.get(index).typeid);

            activityListView.setAdapter(adapter);
        }
        else if(channelTypeId== 5) {
            //微票
            wepiaoDetails = cinemaDetails.appdetailwepiao;
            AppActionAdapter adapter = new AppActionAdapter(this, wepiaoDetails,
                    moviePlayInfo.diffChannelses.get(index).typeid);
            activityListView.setAdapter(adapter);
        }
        else if(channelTypeId== 4){
            //点评
            dianPingDetails = cinemaDetails.appdetailDianPing;
            AppActionAdapter adapter = new AppActionAdapter(this, dianPingDetails
                    ,moviePlayInfo.diffChannelses.get(index).typeid);
            activityListView.setAdapter(adapter);
        }
        else if(channelTypeId== 7){
            //格瓦拉
            geWaRaDetails = cinemaDetails.appdetailGeWaRa;
            AppActionAdapter adapter = new AppActionAdapter(this, geWaRaDetails,
                    moviePlayInfo.diffChannelses.get(index).typeid);
            activityListView.setAdapter(adapter);
        }

        stateText=(TextView)view.findViewById(R.id.app_guid_state_view);
        // Stays hidden until refreshInstallState finds an installed app to name.
        stateText.setVisibility(View.GONE);

        contentContainer.addView(view);
    }

    /**
     * Checks installed packages again on every resume, so coming back from a store or download
     * page updates the flags and labels before the next click.
     */
    @Override
    protected void onResume() {

        //根据终端的包名去检测是否已经安装
        refreshInstallState();
        // Clears the progress dialog that onClick shows before openBuyApp, since launching the
        // other app pauses this activity.
        dismissProgressDialog();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_back_rl:
                finish();
                break;
            // Acts on the flags from the last refreshInstallState. For each channel the main app
            // opens directly. A fallback app opens directly only once its preference flag is true;
            // otherwise the guide dialog is shown first. With nothing installed, a download page
            // opens in the browser.
            case R.id.app_guid_check_part_content:
                if (moviePlayInfo.diffChannelses.get(index).typeid == 2) {

                    // Same priority order as the status text in refreshInstallState and the choice
                    // in openBuyApp, so the dialog shown matches the app that will open.
                    if (maoyanInstalled) {
                        showProgressDialog("");
                        openBuyApp();
                    } else if (meituanInstalled) {
                        // This preference key is also read in the channel 4 branch below, so a
                        // true value there skips the dialog for both channels.
                        if (PreferenceUtils.getBoolean("app_guid_checked_for_meituan", false)) {
                            showProgressDialog("");
                            openBuyApp();
                        } else {
                            showAppGuidDialog(2);
                        }
                    } else if (dianpingInstalled) {
                        if (PreferenceUtils.getBoolean("app_guid_checked_for_dianping", false)) {
                            showProgressDialog("");
                            openBuyApp();
                        } else {
                            showAppGuidDialog(1);
                        }
                    } else {
                        //未安装，点击跳转到猫眼下载页面
                        Intent intent = new Intent();
                        // An implicit ACTION_VIEW with a web URI; startActivity below throws
                        // ActivityNotFoundException if no app on the device can handle it.
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("http://m.maoyan.com/app?_v_=yes&f=&to=meituanmovie%3A%2F%2Fwww.meituan.com%2Fmovie%3Fid%3D246012%26nm%3D%25E5%258A%25A0%25E5%258B%2592%25E6%25AF%2594%25E6%25B5%25B7%25E7%259B%25975%25EF%25BC%259A%25E6%25AD%25BB%25E6%2597%25A0%25E5%25AF%25B9%25E8%25AF%2581&pageId=100383&actionId=download"));
                        //友盟、TalkingData统计下载点击
                        MobclickAgent.onEvent(this, "click_APPStore_DownAPP");
                        // Every channel's download branch logs this same event name to both
                        // analytics libraries, so these counts don't tell channels apart.
                        TCAgent.onEvent(this,"click_APPStore_DownAPP");
                        startActivity(intent);
                    }

                } else if (moviePlayInfo.diffChannelses.get(index).typeid == 5) {
                    if (wepiaoInstalled) {
                        showProgressDialog("");
                        openBuyApp();
                    } else if (wxInstalled) {
                        // Each fallback has its own preference key; false by default, so a first
                        // visit always goes through the guide dialog.
                        if (PreferenceUtils.getBoolean("app_guid_checked_for_wx", false)) {
                            showProgressDialog("");
                            openBuyApp();
                        } else {
                            showAppGuidDialog(3);
                        }
                    } else if (qqInstalled) {
                        if (PreferenceUtils.getBoolean("app_guid_checked_for_qq", false)) {
                            showProgressDialog("");
                            openBuyApp();
                        } else {
                            showAppGuidDialog(4);
                        }
                    } else {
                        //未安装，点击跳转到微票下载页面
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("http://promotion.wepiao.com/down/mobilelist/download.html#/"));
                        MobclickAgent.onEvent(this, "click_APPStore_DownAPP");
                        TCAgent.onEvent(this,"click_APPStore_DownAPP");

                        startActivity(intent);
                    }

                } else if (moviePlayInfo.diffChannelses.get(index).typeid == 4) {
                    if (dianpingInstalled) {
                        showProgressDialog("");
                        openBuyApp();
                    } else if (meituanInstalled) {
                        if (PreferenceUtils.getBoolean("app_guid_checked_for_meituan", false)) {
                            showProgressDialog("");
                            openBuyApp();
                        } else {
                            showAppGuidDialog(2);
                        }
                    } else if (maoyanInstalled) {
                        // The channel 4 branch uses the same dialog code as channel 2 for its
                        // second app but a separate key and code 5 for its third.
                        if (PreferenceUtils.getBoolean("app_guid_checked_for_maoyan", false)) {
                            showProgressDialog("");
                            openBuyApp();
                        } else {
                            showAppGuidDialog(5);
                        }
                    } else { //未安装，点击跳转到点评下载页面
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri
                                .parse("http://evt.dianping.com/synthesislink/6702.html"));
                        MobclickAgent.onEvent(this, "click_APPStore_DownAPP");
                        TCAgent.onEvent(this,"click_APPStore_DownAPP");

                        startActivity(intent);
                    }

                } else if (moviePlayInfo.diffChannelses.get(index).typeid == 7) {
                    // Channel 7 has no fallback apps, so this branch never shows the guide dialog.
                    if (gewaraInstalled) {
                        showProgressDialog("");
                        openBuyApp();
                    } else { //未安装，点击跳转到格瓦拉下载页面
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com" +
                                ".gewara"));
                        MobclickAgent.onEvent(this, "click_APPStore_DownAPP");
                        TCAgent.onEvent(this,"click_APPStore_DownAPP");

                        startActivity(intent);
                    }
                }

                break;
            case R.id.app_guid_go_to_select_seat_content:
                // Analytics fire on every tap, but the seat page opens only when ClickThrottle
                // does not report a rapid repeat click.
                MobclickAgent.onEvent(this, "click_buyH5_Ticket");
                TCAgent.onEvent(this,"click_buyH5_Ticket");
                if (!ClickThrottle.isRapidClick()) {
                    Intent intent = new Intent(AppGuidActivity.this, ThirdMovieSelectSeatActivity.class);
                    // Several extras are re-read from this activity's own Intent rather than from
                    // fields, so they pass through unchanged even if never stored here.
                    intent.putExtra("movie_tout", moviePlayInfo);
                    intent.putExtra("index", index);
                    intent.putExtra("cinemaName", cinemaName);
                    intent.putExtra("movieName",movieName);
                    intent.putExtra("showDate",showDate);
                    intent.putExtra("cityId",MyApplication.platform);
                    intent.putExtra("wanda",wandaCode);
                    intent.putExtra("baiduAlert",getIntent().getStringExtra("baiduAlert"));
                    intent.putExtra("currentDay",getIntent().getStringExtra("currentDay"));
                    intent.putExtra("dateTime",getIntent().getStringExtra("dateTime"));
                    intent.putExtra("playTime",getIntent().getStringExtra("playTime"));
                    intent.putExtra("skip",getIntent().getStringExtra("skip"));
                    // Request code 1 is the one onActivityResult checks.
                    startActivityForResult(intent,1);
                    //友盟和talkingData 统计自定义事件
                    HashMap<String,String> typeH5 = new HashMap<>();
                    // Custom "PlaysClick" event tagged type=third, sent with the same map to both
                    // analytics libraries.
                    typeH5.put("type","third");
                    TCAgent.onEvent(this,"PlaysClick","",typeH5);
                    MobclickAgent.onEvent(this,"PlaysClick",typeH5);
                }
                break;
        }
    }

    /**
     * Checks each package in the current channel's list and sets the matching flag by array
     * position, then updates the check label, spinner and status text. Only the current channel's
     * branch runs, so flags are written only for packages in that list. The channel 2 and 4 lists
     * hold the same three packages in opposite order, so position 0 maps to a different flag in
     * each branch.
     */
    public void refreshInstallState() {
        // Shown only briefly: every handled channel id overwrites it before returning.
        checkText.setText("正在检测");
        checkProgress.setVisibility(View.VISIBLE);
        //如果监测到有安装相关的终端
        if (channelTypeId == 2) {
            // Writes true or false for every position, so a package removed since the last resume
            // clears its flag.
            for (int i = 0; i < maoyanPackages.length; i++) {
                if (InstalledAppChecker.isPackageInstalled(this, maoyanPackages[i])) {
                    if (i == 0) {
                        maoyanInstalled = true;
                    } else if (i == 1) {
                        meituanInstalled = true;
                    } else if (i == 2) {
                        dianpingInstalled = true;
                    }
                } else {
                    if (i == 0) {
                        maoyanInstalled = false;
                    } else if (i == 1) {
                        meituanInstalled = false;
                    } else if (i == 2) {
                        dianpingInstalled = false;
                    }
                }
            }
            // Example: only the second package installed sets meituanInstalled, so the label
            // becomes "立即购票" and the status text names that second app; the first two checks fail
            // and the third is never reached.
            if (maoyanInstalled || dianpingInstalled || meituanInstalled) {
                checkText.setText("立即购票");
                checkProgress.setVisibility(View.GONE);
                if (maoyanInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到猫眼购票");
                } else if (meituanInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到美团购票");
                } else if (dianpingInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到点评购票");
                }
            } else {
                checkText.setText("下载APP");
                checkProgress.setVisibility(View.GONE);
                stateText.setVisibility(View.GONE);
            }
        } else if (channelTypeId == 5) {
            // Position 0 is the channel's own app and positions 1 and 2 its two fallbacks,
            // matching the order used in onClick and openBuyApp.
            for (int i = 0; i < wepiaoPackages.length; i++) {
                if (InstalledAppChecker.isPackageInstalled(this, wepiaoPackages[i])) {
                    if (i == 0) {
                        wepiaoInstalled = true;
                    } else if (i == 1) {
                        wxInstalled = true;
                    } else if (i == 2) {
                        qqInstalled = true;
                    }
                } else {
                    if (i == 0) {
                        wepiaoInstalled = false;
                    } else if (i == 1) {
                        wxInstalled = false;
                    } else if (i == 2) {
                        qqInstalled = false;
                    }
                }
            }
            if (wepiaoInstalled || qqInstalled || wxInstalled) {
                checkText.setText("立即购票");
                checkProgress.setVisibility(View.GONE);
                if (wepiaoInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到娱票儿购票");
                } else if (wxInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到微信购票");
                } else if (qqInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到QQ购票");
                }
            } else {
                checkText.setText("下载APP");
                checkProgress.setVisibility(View.GONE);
                stateText.setVisibility(View.GONE);
            }

        } else if (channelTypeId == 4) {
            // Reversed mapping: position 0 sets dianpingInstalled and position 2 sets
            // maoyanInstalled, matching the array order.
            for (int i = 0; i < dianpingPackages.length; i++) {
                if (InstalledAppChecker.isPackageInstalled(this, dianpingPackages[i])) {
                    if (i == 0) {
                        dianpingInstalled = true;
                    } else if (i == 1) {
                        meituanInstalled = true;
                    } else if (i == 2) {
                        maoyanInstalled = true;
                    }
                } else {
                    if (i == 0) {
                        dianpingInstalled = false;
                    } else if (i == 1) {
                        meituanInstalled = false;
                    } else if (i == 2) {
                        maoyanInstalled = false;
                    }
                }
            }

            // The status text prefers the first package of this list, mirroring the channel 4
            // branch of onClick.
            if (maoyanInstalled || dianpingInstalled || meituanInstalled) {
                checkText.setText("立即购票");
                checkProgress.setVisibility(View.GONE);
                if (dianpingInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到点评购票");
                } else if (meituanInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转到美团购票");
                } else if (maoyanInstalled) {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("跳转猫眼到购票");
                }


            } else {
                checkText.setText("下载APP");
                checkProgress.setVisibility(View.GONE);
                stateText.setVisibility(View.GONE);
            }


        } else if (channelTypeId == 7) {
            // The list holds one package, so the flag ends up equal to that single check.
            for (int i = 0; i < gewaraPackages.length; i++) {
                if (InstalledAppChecker.isPackageInstalled(this, gewaraPackages[i])) {
                    gewaraInstalled = true;
                } else {
                    gewaraInstalled = false;
                }
            }

            if (gewaraInstalled) {
                checkText.setText("立即购票");
                checkProgress.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("跳转到格瓦拉购票");
            } else {
                checkText.setText("下载APP");
                checkProgress.setVisibility(View.GONE);
                stateText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据包名启动对应的app
     *
     * @param value 包名
     */
    private void processString(String value) {
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity; in that case a toast is shown instead of starting anything.
        Intent intent = getPackageManager().getLaunchIntentForPackage(value);
        if (intent != null) {
            startActivity(intent);
        } else {
            ToastUtils.showToast("未安App");
        }
    }

    //-----------------------------------------------弹窗---------------------------------------------------------//

    private DialogClickListener dialogClickListener;

    /**
     * 不同的渠道购票引导弹框显示不同的图标</p>
     * channelType 1=点评 2=美团 3=微信 4=QQ 5=猫眼
     *
     * @param channelType
     */
    public void showAppGuidDialog(int channelType) {
        this.channelType = channelType;
        // The dialog is built once and reused; later calls only show it again and reset the
        // checkbox.
        if(alertDialog == null){
            alertDialog = new Dialog(this, R.style.alertDialog);
            // show() runs before the size and content are set; the window is then stretched to the
            // full display width and height.
            alertDialog.show();

            Window window = alertDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getWindowManager().getDefaultDisplay().getWidth();
            params.height = getWindowManager().getDefaultDisplay().getHeight();
            window.setAttributes(params);

            alertDialog.setContentView(R.layout.dialog_app_guid_view);
            dialogCloseButton = (RelativeLayout) (alertDialog.findViewById(R.id.dialog_app_guid_close_btn_content));
            dontNoticeCheckBox = (CheckBox) alertDialog.findViewById(R.id.dialog_app_guid_dont_notice_btn);
            // The "don't remind" box starts unchecked each time the dialog appears, so the
            // preference changes only if the user ticks it on that showing.
            dontNoticeCheckBox.setChecked(false);
            dialogBuyButton = (TextView) alertDialog.findViewById(R.id.dialog_app_guid_buy_btn);
            alertPicView = (ImageView) alertDialog.findViewById(R.id.app_guid_alert_pic_view);

            dialogClickListener = new DialogClickListener();

            dialogCloseButton.setOnClickListener(dialogClickListener);
            dialogBuyButton.setOnClickListener(dialogClickListener);

            // The checkbox listener gets this activity; what it stores on a change is decided
            // inside AppGuidCheckedListener.
            dontNoticeCheckBox.setOnCheckedChangeListener(new AppGuidCheckedListener(this));

        }else{
            alertDialog.show();
            dontNoticeCheckBox.setChecked(false);
        }

        // Codes outside 1 to 5 set no image, so a reused dialog keeps whatever image it showed
        // last.
        if (channelType == 1) {
            alertPicView.setImageResource(R.mipmap.app_guid_dianping_alert);
        }
        if (channelType == 2) {
            alertPicView.setImageResource(R.mipmap.app_guid_meituan_alert);
        }
        if (channelType == 3) {
            alertPicView.setImageResource(R.mipmap.app_guid_wx_alert);
        }
        if (channelType == 4) {
            alertPicView.setImageResource(R.mipmap.app_guid_qq_alert);
        }
        if (channelType == 5) {
            alertPicView.setImageResource(R.mipmap.app_guid_maoyan_alert);
        }

    }

    /**消失窗口 */
    public void dismissDialog() {
        // Guards against a dialog that was never created or is already hidden.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /** 对话框按钮点击 */
    class DialogClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_app_guid_close_btn_content:
                    dismissDialog();
                    break;
                // Buy dismisses first, then openBuyApp picks the app from the install flags, not
                // from the dialog's code.
                case R.id.dialog_app_guid_buy_btn:
                    dismissDialog();
                    openBuyApp();
                    break;
            }
        }
    }

    /**
     * 点击购票链接，唤起不同类型的app购票
     */
    public void openBuyApp() {
        // Logs the buy event, then launches the first installed app in the channel's priority
        // order, the same order the check area and status text use. If no flag is set for the
        // channel, nothing launches, though both events are still logged.
        MobclickAgent.onEvent(this, "click_buyAPP_Ticket");
        TCAgent.onEvent(this,"click_buyAPP_Ticket");
        // Reads the typeid from the list again; it equals channelTypeId set in initViews.
        if (moviePlayInfo.diffChannelses.get(index).typeid == 2) {
            if (maoyanInstalled) {
                processString(maoyanPackages[0]);
            } else if (meituanInstalled) {
                processString(maoyanPackages[1]);
            } else if (dianpingInstalled) {
                processString(maoyanPackages[2]);
            }
        } else if (moviePlayInfo.diffChannelses.get(index).typeid == 5) {
            if (wepiaoInstalled) {
                processString(wepiaoPackages[0]);
            } else if (wxInstalled) {
                processString(wepiaoPackages[1]);
            } else if (qqInstalled) {
                processString(wepiaoPackages[2]);
            }
        } else if (moviePlayInfo.diffChannelses.get(index).typeid == 4) {
            if (dianpingInstalled) {
                processString(dianpingPackages[0]);
            } else if (meituanInstalled) {
                processString(dianpingPackages[1]);
            } else if (maoyanInstalled) {
                processString(dianpingPackages[2]);
            }
        } else if (moviePlayInfo.diffChannelses.get(index).typeid == 7) {
            if (gewaraInstalled) {
                processString(gewaraPackages[0]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1, the seat selection page, is handled. Result 1000 closes this screen;
        // 1001 also hands 1001 back to this activity's caller before closing; any other code keeps
        // the screen open.
        if(requestCode == 1) {
            if (resultCode == 1000) {
                finish();
            } else if (resultCode == 1001) {
                setResult(1001);
                finish();
            }
        }
    }
}

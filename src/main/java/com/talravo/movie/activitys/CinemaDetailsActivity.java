/*
 * Shows one cinema's films, days and showings, and sends the user on to a purchase page for the
 * channel they tap. Loading runs in two steps: request 8 returns the cinema summary. That summary
 * fills the poster gallery, address and trait tags and picks selectedFilmIndex, then request 9
 * returns the showings for that film and currentDay. Those showings fill the two day menus, the
 * movie header and the expandable list. Later results under codes 142 (seat prices) and 157
 * (gold-seat text) are merged into the same cinemaInfo object and CinemaListAdapter is refreshed.
 * The inner adapter draws each showing as a group and each sale channel as a child, and its click
 * listener and onChildClick route a tap by typeid to seat selection, a third-party seat page, a
 * group-buy order, an app guide or a web page. The fields films, selectedFilmIndex,
 * selectedDayIndex, currentDay and cinemaInfo carry state between these steps, so request 9 relies
 * on request 8 having filled films for its movieid.
 */
package com.talravo.movie.activitys;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.CinemaPosterAdapter;
import com.talravo.movie.adapter.CinemaTraitAdapter;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.ApiParams;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.ext.ticket.impl.ApiRequests;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.models.BaiDuChannelInfo;
import com.talravo.movie.models.BaiDuChannelInfoTotal;
import com.talravo.movie.models.CinemaDetailsInfo;
import com.talravo.movie.models.CinemaDetailsTotal;
import com.talravo.movie.models.CinemaTrait;
import com.talravo.movie.models.CoverFlowFilm;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.LeftItem;
import com.talravo.movie.models.LoginError;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.models.MyCollection;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.pay.CookieEncoder;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.DialogManager;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.InstalledAppChecker;
import com.talravo.movie.utils.StringParser;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.DayScrollView;
import com.talravo.movie.widget.MovieDayMenuView;
import com.talravo.movie.widget.movieposter.EcoGallery;
import com.talravo.movie.widget.movieposter.CoverFlowAdapterView.CoverItemClickListener;
import com.talravo.movie.widget.movieposter.CoverFlow.CoverSelectListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for title-bar buttons, header areas, dialog buttons, the retry
 * button and the empty-schedule button, and as the child-click listener of the showing list.
 * handleMessage receives request results by their what codes.
 */
public class CinemaDetailsActivity extends BaseActivity implements View.OnClickListener,
        ExpandableListView.OnChildClickListener {

    /**
     * Static show-date string built in case 9 of handleMessage: the first five characters of the
     * selected day's dayHuman, prefixed with the current year in the GMT+8 zone and a hyphen. It
     * is sent as datatime in request params of types 3 and 4 and passed as the dateTime extra to
     * the seat and guide screens.
     */
    static String dateTime;
    private LinearLayout detailBaseLinear;
    private LinearLayout spareLinear;
    LinearLayout headerTopLinear; // 头部布局顶部监听
    private LinearLayout headerExtraLinear;
    private LinearLayout headerExtraLinear4;
    private ExpandableListView groupBuyList;
    private LinearLayout errorContainer;
    private Button retryButton;
    private TextView groupBuyText;
    private ImageView groupBuyArrow;
    LinearLayout copyTopLinear; // 电影标题等布局
    private LinearLayout copyEnterLinear;// 复制布局监听
    public ExpandableListView cinemaListView;
    private LinearLayout addressLinear;
    private View scheduleEmptyView;
    private Button noScheduleButton;
    private ArrayList<LeftItem> leftItems;
    /**
     * Cleared by scheduleRequest when a price request's timeout is armed; the seat flag is set
     * true again when the 142 result arrives in handleMessage.
     */
    boolean baiduSeatLoaded;
    boolean baiduGroupLoaded;
    /**
     * Seat-channel cookie read from TicketPrefs in case 9; a non-empty value turns on the
     * adapter's seat price loading state and, together with cookieDetail, triggers request 142.
     */
    private String cookieMovie;
    /**
     * Detail cookie derived from cookieMovie in case 9. buildRequestParams(3) replaces it with its
     * CookieEncoder form before sending, so after a type-3 request the field holds the encoded
     * text until case 9 reads it again.
     */
    private String cookieDetail;
    private ImageView coverBgImage;
    private AlertDialog loginErrorDialog;
    private TextView loginErrorText;
    /**
     * Scratch references reused by applySeatBaiduPrices and applyGroupBaiduPrices while walking
     * the price results. sortChannels reads moviePlay, so it sorts whichever showing these loops
     * last assigned.
     */
    private BaiDuChannelInfoTotal baiduChannelTotal;
    private BaiDuChannelInfo baiduChannel;
    private MoviePlayInfo moviePlay;
    private DiffChannels diffChannel;
    int pendingState;
    boolean pendingFlag;
    private TextView copyMovieNameText;
    private TextView headerExtraText;
    /**
     * Copy of the day menu in the pinned bar over the list. Case 9 gives it the same days and
     * selection as dayMenu, and goThirdPartySeat and openAppGuide read the readable day label from
     * it.
     */
    MovieDayMenuView copyDayMenu;
    private View footerView;
    private View listContainerView;
    String cityId;
    private RelativeLayout coverBgLayout; // 背景渐变图
    View headerView;
    /**
     * Cinema summary from request 8: collection state, poster films, address, traits, coordinates,
     * phone and name. The map, the info dialog and the purchase intents read from it later.
     */
    CinemaDetailsTotal cinemaDetails;
    private ArrayList<CinemaTrait> cinemaTraits; // 影院特色
    private LinearLayout traitContainer;
    private RelativeLayout locationIcon;// 定位图标
    private TextView headerFilmTypeText;
    private TextView copyFilmTypeText;
    private View headerExtraLinear2;
    private RelativeLayout groupBuyHeader;
    private ImageView groupBuyIcon;
    private TextView groupBuyInstrumentText;
    /**
     * Group-buy ticket of the current schedule, set in case 9 when cinemaInfo.groupOnTicket
     * exists. A tap on the group-buy header does nothing while it is null.
     */
    private DiffChannels groupTicket;
    private MoviePlayInfo priceInfo;
    /**
     * Lowest showing price found by updateLowestPrice, which starts from the 9999 sentinel; the
     * result is also written into the selected poster's minPrice.
     */
    private float lowestPrice;
    /**
     * Alert text taken from cinemaInfo.nuomitishi in case 9 and forwarded to the seat, guide and
     * third-party seat screens.
     */
    String baiduAlert;
    private String cookieFirst;
    private String cookieTaobao;
    private LinearLayout baseLinearRl;
    /**
     * Pull-to-refresh frame around the list; case 9 and the 10002 case end its refresh animation.
     */
    PtrFrameLayout listFrame;
    private LinearLayout headerExtraTop;
    private TextView headerExtraText2;
    private LinearLayout headerExtraBottom;
    private TextView headerGradeText;
    private TextView headerHighestGradeText; // 最高评分
    private TextView copyHighestGradeText;
    private TextView headerPlayTimeText;
    private TextView headerMovieTypeText;
    private TextView headerStartingText;
    private View headerDividerA;
    private View headerDividerB;
    private TextView copyPlayTimeText;
    private View headerExtraLinear3;
    private TextView copyMovieTypeText;
    private View headerDividerC;
    private TextView copyStartingText;
    /**
     * Cinema id from the intent extra, turned into an empty string when missing. It is sent as
     * cinemanid or cinemaid in request params and in the collect requests.
     */
    String cinemaId;
    private CinemaPosterAdapter coverFlowAdapter;
    EcoGallery coverFlow;
    private TextView addressText;
    private TextView headerMovieNameText;
    private TextView headerLabelText;
    private LinearLayout priceLinear;
    int pendingIndex;
    /**
     * Day menu inside the second list header. selectedDayIndex indexes into its days, and several
     * click paths read the day id from it for URLs and the playTime extra.
     */
    MovieDayMenuView dayMenu;
    /**
     * Schedule from request 9, replaced on each load. Its moviePlayInfos list is the one the
     * adapter reads, so price merges and gold-seat text written here show after
     * notifyDataSetChanged.
     */
    CinemaDetailsInfo cinemaInfo;
    CinemaListAdapter listAdapter;
    ArrayList<CoverFlowFilm> films = new ArrayList<CoverFlowFilm>(); // 海报
    /**
     * Movie id passed in by the caller. When it is non-empty, case 8 selects the poster with this
     * movieId instead of the cheapest one, and the group-buy header passes it on.
     */
    private String intentMovieId = "";
    /**
     * Day key sent as the day param of request 9 and as the day in third-party seat URLs; case 8
     * sets it from detailDay before requesting the schedule.
     */
    String currentDay = "";
    int selectedDayIndex = 0; // 选中天index
    /**
     * Movie id of the selected poster, refreshed in cases 8 and 9 and passed as the movieid extra
     * to the web page screen.
     */
    String movieId = "";
    private String hasGroupon = "";
    private int selectedIndex = -1;
    // 保存最低价格
    private ArrayList<Float> lowestPriceList = new ArrayList<Float>();
    private String lastDayId = "-1";
    private Calendar calendar = Calendar.getInstance();
    /**
     * 1 when the cinema is a favorite, 0 otherwise. It is seeded from iscollect in case 8, updated
     * by the 125 and 128 results, and decides which of those two requests the favorite button
     * sends.
     */
    private int collectState = 0;
    /**
     * Tab whose price request is outstanding. The 142 result is applied only while this equals 3,
     * which case 9 sets just before sending request 142.
     */
    private int selectedTab = 3;
    /**
     * Requested day id from the intent. Case 9 selects the day whose dayId matches it and falls
     * back to the first day.
     */
    String detailDay = "0";
    /**
     * Set in case 9 when the first load has neither showings nor days. The screen then hides the
     * poster background and the movie header and adds footerView instead.
     */
    private boolean isEmptyData = false;
    private boolean isFirstLoad = true;
    /**
     * Package names probed by checkInstalledApps. The array index decides which install flag a
     * package sets and which package buyTicket launches, so the order here and the index checks
     * there must stay in step.
     */
    private String[] movieAppPackages = {"com.sankuai.movie", "com.sankuai.meituan", "com.dianping.v1"};
    private String[] ticketAppPackages = {"com.tencent.movieticket", "com.tencent.mm", "com.tencent.mobileqq"};
    /**
     * The same three packages as movieAppPackages in reverse order, used for the typeid 4 launch
     * order in buyTicket.
     */
    private String[] reversedMovieAppPackages = {"com.dianping.v1", "com.sankuai.meituan", "com.sankuai.movie"};
    private String[] gewaraPackages = {"com.gewara"};
    /**
     * Install flags filled by checkInstalledApps in onCreate and read by buyTicket to pick the app
     * to launch.
     */
    private boolean installedMaoyan = false;
    private boolean installedDianping = false;
    private boolean installedMeituan = false;
    private boolean installedWepiao = false;
    private boolean installedQq = false;
    private boolean installedWechat = false;
    private boolean installedGewara = false;
    private boolean firstAnimPlay = true;
    /**
     * Which text toggleSeatText writes next into visible hall labels: true writes seatLeft, false
     * writes hallName. The flag flips after each completed pass.
     */
    private boolean showSeatLeft = true;
    int selectedFilmIndex = 0;// 选中海报index
    /**
     * Group positions that the user or case 9 has expanded. getGroupView hides the gold-seat,
     * cheap-ticket and group-buy recommendation rows of groups in this list, and case 9 clears it
     * before rebuilding the list.
     */
    ArrayList<Integer> expandedGroups = new ArrayList<Integer>();
    private final int pageSize;
    boolean galleryTouched;
    CoverItemClickListener coverItemClickListener;
    CoverSelectListener coverSelectListener;
    Thread updateThread;
    /**
     * Delayed messages for the activity: 997 is posted one second after the posters load, and 998
     * carries the pending gallery position from postSelectedIndex.
     */
    private Handler mainHandler;
    /**
     * Receives the 10-second timeout messages armed by scheduleRequest: 1 for the seat price
     * request and 2 for the group price request.
     */
    private Handler pendingHandler;

    /**
     * Builds the listeners, refresh thread and handlers up front so initViews can attach them;
     * each one is given a reference to this activity.
     */
    public CinemaDetailsActivity() {
        pageSize = 1;
        galleryTouched = false;
        coverItemClickListener = new CinemaDetailsPosterClickListener(this);
        coverSelectListener = new CinemaItemClickListener(this);
        updateThread = new CinemaDetailsRefreshThread(this);
        mainHandler = new CinemaDetailsHandler(this);
        pendingHandler = new CinemaDetailsHandler2(this);
    }

    /**
     * Static bridge that lets the separately defined helper classes reach the private
     * buildRequestParams.
     */
    static HashMap requestParams(CinemaDetailsActivity activity, int type) {
        return activity.buildRequestParams(type);
    }

    /**
     * Static bridge to the private buildInstallParams, for the same helper classes.
     */
    static HashMap installParams(CinemaDetailsActivity activity, int type, int hasDay) {
        return activity.buildInstallParams(type, hasDay);
    }

    /**
     * Sets up the title bar: the left button toggles the favorite and the right button closes the
     * screen. Takes the title from the cinemaName extra and probes installed apps before data
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        setBackButtonIcon(R.drawable.selector_cinema_detial_collection, null);
        menuButton.setVisibility(View.VISIBLE);
        menuLayout.setOnClickListener(this);
        setMenuButtonIcon(R.drawable.player_back_selector, null);

        // 处理外部获取数据
        String name = getIntent().getStringExtra("cinemaName");
        // The title is cleared first, so a missing or empty cinemaName extra leaves a blank title.
        setTitle("");
        if (name != null && !name.equals("")) {
            setTitle(name);
        }

        // Initialization runs only while ApiRequests reports it has not been done yet.
        if (!ApiRequests.isInitialized()) {
            ApiRequests.initialize();
        }

        // The loading dialog stays up until case 9 or a network error dismisses it; isLoading
        // reports on it.
        showProgressDialog(getString(R.string.wait_loading));
        checkInstalledApps();
    }

    /**
     * Inflates two list headers and the list container, attaches the click, scroll, refresh and
     * day-menu listeners, reads the intent extras and starts the first load with request 8.
     */
    @Override
    public void initViews() {
        hasGroupon = getIntent().getStringExtra("hasgroupon");

        // The empty-schedule footer is built here, but case 9 adds it to the list only when the
        // first day has no showings.
        initEmptyScheduleView();

        // First header: the poster gallery with its background image, the address row with the
        // location icon, and the trait tag container.
        View container = LayoutInflater.from(this).inflate(R.layout.header_cinema_details_list, null);

        coverFlow = (EcoGallery) container.findViewById(R.id.cover_flow);
        coverFlow.setSpacing(ViewUtils.dp2px(CinemaDetailsActivity.this, 16.0F));
        coverFlow.setUnselectedAlpha(0.9f);
        coverFlow.setOnItemClickListener(coverItemClickListener);
        coverFlow.setOnItemSelectedListener(coverSelectListener);
        coverFlow.setOnTouchListener(new CinemaDetailsTouchListener(this));
        coverBgImage = (ImageView) container.findViewById(R.id.cover_flow_bg_image);
        // 影院地址栏，包括距离定位图标
        addressLinear = (LinearLayout) container.findViewById(R.id.cinema_detail_address_txt_linear);
        locationIcon = (RelativeLayout) container.findViewById(R.id.cinema_detail_cinema_location_icon);
        locationIcon.setOnClickListener(this);
        addressText = (TextView) container.findViewById(R.id.cinema_detail_address_txt);

        addressLinear.setOnClickListener(CinemaDetailsActivity.this);
        coverBgLayout = (RelativeLayout) container.findViewById(R.id.cover_flow_bg);

        // 影院特色
        traitContainer = (LinearLayout) container.findViewById(R.id.cinema_trait_container);

        // Second header: selected movie name, play time, types, cast, grade, the day menu and the
        // group-buy strip.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_cinema_details_list_two, null);

        headerTopLinear = (LinearLayout) headerView.findViewById(R.id.cinema_detail_top_linear);
        headerMovieNameText = (TextView) headerView.findViewById(R.id.cinema_detail_movie_name_txt);
        headerPlayTimeText = (TextView) headerView.findViewById(R.id.cinema_detail_movie_play_time);
        headerMovieTypeText = (TextView) headerView.findViewById(R.id.cinema_detail_movie_type);
        headerStartingText = (TextView) headerView.findViewById(R.id.cinema_detail_starting);
        headerFilmTypeText = (TextView) headerView.findViewById(R.id.cinema_detail_film_type);
        dayMenu = (MovieDayMenuView) headerView.findViewById(R.id.movie_day_menu);
        dayMenu.setFocusable(false);
        baseLinearRl = (LinearLayout) headerView.findViewById(R.id.cinema_detail_base_linear_rl);
        baseLinearRl.setOnClickListener(this);
        headerHighestGradeText = (TextView) headerView.findViewById(R.id.cinema_detail_highest_grade);
        groupBuyHeader = (RelativeLayout) headerView.findViewById(R.id.group_buy_ticket_header_two);
        groupBuyIcon = (ImageView) headerView.findViewById(R.id.group_buy_ticket_header_two_icon_view);
        groupBuyInstrumentText = (TextView) headerView.findViewById(R.id.group_buy_ticket_header_two_instrument_view);
        groupBuyHeader.setOnClickListener(this);

        // Activity content: the pull-to-refresh frame, the expandable list, the pinned copy of the
        // movie header and the error view.
        listContainerView = LayoutInflater.from(this).inflate(R.layout.activity_cinema_details, null);

        listFrame = (PtrFrameLayout) listContainerView.findViewById(R.id.cinema_detail_list_view_frame);
        WaveHeader header = new WaveHeader(this);
        listFrame.setHeaderView(header);
        listFrame.addPtrUIHandler(header);
        // Horizontal drags go to the poster gallery and day menus instead of starting a
        // pull-to-refresh.
        listFrame.disableWhenHorizontalMove(true);
        listFrame.setPtrHandler(new CinemaDetailsRefreshHandler(this));

        detailBaseLinear = (LinearLayout) listContainerView.findViewById(R.id.cinema_detail_base_linear);
        detailBaseLinear.setOnClickListener(this);
        copyHighestGradeText = (TextView) listContainerView.findViewById(R.id.copy_cinema_detail_highest_grade);
        cinemaListView = (ExpandableListView) listContainerView.findViewById(R.id.cinema_detail_expandable_listview);
        copyTopLinear = (LinearLayout) listContainerView.findViewById(R.id.cinema_detail_copy_top_linear);
        copyEnterLinear = (LinearLayout) listContainerView.findViewById(R.id.copy_cinema_enter_linear);
        copyMovieNameText = (TextView) listContainerView.findViewById(R.id.copy_cinema_detail_movie_name_txt);
        // The pinned copy repeats the header's movie fields and day menu; case 9 writes to both
        // versions together.
        copyDayMenu = (MovieDayMenuView) listContainerView.findViewById(R.id.copy_movie_day_menu);
        copyDayMenu.setFocusable(false);
        copyEnterLinear.setOnClickListener(this);
        copyPlayTimeText = (TextView) listContainerView.findViewById(R.id.copy_cinema_detail_movie_play_time);
        copyMovieTypeText = (TextView) listContainerView.findViewById(R.id.copy_cinema_detail_movie_type);
        copyStartingText = (TextView) listContainerView.findViewById(R.id.copy_cinema_detail_movie_starting);
        copyFilmTypeText = (TextView) listContainerView.findViewById(R.id.copy_cinema_detail_film_type);

        // Both day menus get listeners, so a day can be picked from the header or from the pinned
        // copy.
        copyDayMenu.setOnMenuItemClickListener(new CinemaDetailsDayMenuListener(CinemaDetailsActivity.this));
        dayMenu.setOnMenuItemClickListener(new CinemaDetailsSecondDayMenuListener(CinemaDetailsActivity.this));

        footerView = LayoutInflater.from(this).inflate(R.layout.cinema_detail_footer_view, null);

        errorContainer = (LinearLayout) listContainerView.findViewById(R.id.web_error_container);

        retryButton = (Button) listContainerView.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);

        listAdapter = new CinemaListAdapter();
        cinemaListView.setOnChildClickListener(this);
        // Headers are added here, before case 9 sets the adapter. The poster header comes first
        // and the movie header second.
        cinemaListView.addHeaderView(container);
        cinemaListView.addHeaderView(headerView);

        cinemaListView.setOnScrollListener(new CinemaDetailsScrollListener(CinemaDetailsActivity.this));

        cinemaListView.setOnGroupClickListener(new CinemaDetailsGroupClickListener(this));

        contentContainer.addView(listContainerView);
        cinemaId = getIntent().getStringExtra("cinemaId");
        intentMovieId = getIntent().getStringExtra("movieId");
        cityId = getIntent().getStringExtra("cityid");
        detailDay = getIntent().getStringExtra("detailday");

        // Missing extras become empty strings, so later equals calls and string building do not
        // meet null.
        if (cinemaId == null)
            cinemaId = "";
        if (intentMovieId == null)
            intentMovieId = "";
        if (cityId == null)
            cityId = "";
        if (detailDay == null)
            detailDay = "";

        // Request 8 loads the cinema summary; case 8 of handleMessage then chains request 9 for
        // the schedule.
        RequestHelper.request(CinemaDetailsActivity.this, 8, handler, new Object[]{buildRequestParams(1)});
    }

    /**
     * Inflates the footer shown when the first day has no showings; its button clicks the second
     * day in the day menu.
     */
    private void initEmptyScheduleView() {
        scheduleEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_cinema_detial_on_data, null);
        noScheduleButton = (Button) scheduleEmptyView.findViewById(R.id.no_schedule_btn);
        noScheduleButton.setOnClickListener(this);
    }

    /**
     * Starts the app's launcher activity, or shows a toast when the package has no launch intent.
     */
    private void launchApp(String pkgname) {

        Intent intent = getPackageManager().getLaunchIntentForPackage(pkgname);
        if (intent != null) {
            startActivity(intent);
        } else {
            ToastUtils.showToast("");
        }

    }

    /**
     * Refreshes the seven install flags from the package lists. The third loop checks the same
     * three packages as the first loop in reverse order and writes the same flags, so its results
     * are the ones kept. gewaraPackages has one entry, so the last loop sets installedGewara from
     * that package alone.
     */
    public void checkInstalledApps() {
        for (int i = 0; i < movieAppPackages.length; i++) {
            if (InstalledAppChecker.isPackageInstalled(CinemaDetailsActivity.this, movieAppPackages[i])) {
                if (i == 0) {
                    installedMaoyan = true;
                } else if (i == 1) {
                    installedMeituan = true;
                } else if (i == 2) {
                    installedDianping = true;
                }
            } else {
                if (i == 0) {
                    installedMaoyan = false;
                } else if (i == 1) {
                    installedMeituan = false;
                } else if (i == 2) {
                    installedDianping = false;
                }
            }
        }

        for (int i = 0; i < ticketAppPackages.length; i++) {
            if (InstalledAppChecker.isPackageInstalled(CinemaDetailsActivity.this, ticketAppPackages[i])) {
                if (i == 0) {
                    installedWepiao = true;
                } else if (i == 1) {
                    installedWechat = true;
                } else if (i == 2) {
                    installedQq = true;
                }
            } else {
                if (i == 0) {
                    installedWepiao = false;
                } else if (i == 1) {
                    installedWechat = false;
                } else if (i == 2) {
                    installedQq = false;
                }
            }
        }

        for (int i = 0; i < reversedMovieAppPackages.length; i++) {
            if (InstalledAppChecker.isPackageInstalled(CinemaDetailsActivity.this, reversedMovieAppPackages[i])) {
                if (i == 0) {
                    installedDianping = true;
                } else if (i == 1) {
                    installedMeituan = true;
                } else if (i == 2) {
                    installedMaoyan = true;
                }
            } else {
                if (i == 0) {
                    installedDianping = false;
                } else if (i == 1) {
                    installedMeituan = false;
                } else if (i == 2) {
                    installedMaoyan = false;
                }
            }
        }

        for (int i = 0; i < gewaraPackages.length; i++) {
            if (InstalledAppChecker.isPackageInstalled(CinemaDetailsActivity.this, gewaraPackages[i])) {
                installedGewara = true;
            } else {
                installedGewara = false;
            }
        }

    }

    /**
     * Opens the ticket app for a channel typeid, trying installed packages in a fixed order and
     * otherwise opening a download page in the browser. Typeid 2 tries movieAppPackages index 0,
     * then 2, then 1; typeid 5 tries ticketAppPackages 0, 1, 2; typeid 4 tries
     * reversedMovieAppPackages 0, 1, 2; typeid 7 tries the single gewaraPackages entry. Any other
     * typeid only logs the two click events.
     */
    public void buyTicket(DiffChannels diffChannels) {
        MobclickAgent.onEvent(CinemaDetailsActivity.this, "click_buyAPP_Ticket");
        TCAgent.onEvent(CinemaDetailsActivity.this, "click_buyAPP_Ticket");
        if (diffChannels.typeid == 2) {
            // 猫眼
            if (installedMaoyan) {
                launchApp(movieAppPackages[0]);
            } else if (installedDianping) {
                launchApp(movieAppPackages[2]);
            } else if (installedMeituan) {
                launchApp(movieAppPackages[1]);
            } else {
                // No candidate app is installed: an ACTION_VIEW intent opens the download page and
                // a download event is logged to both analytics agents.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri
                        .parse("http://m.maoyan.com/app?_v_=yes&f=&to=meituanmovie%3A%2F%2Fwww.meituan.com%2Fmovie%3Fid%3D246012%26nm%3D%25E5%258A%25A0%25E5%258B%2592%25E6%25AF%2594%25E6%25B5%25B7%25E7%259B%25975%25EF%25BC%259A%25E6%25AD%25BB%25E6%2597%25A0%25E5%25AF%25B9%25E8%25AF%2581&pageId=100383&actionId=download");
                MobclickAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                TCAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                intent.setData(content_url);
                startActivity(intent);
            }
        } else if (diffChannels.typeid == 5) {
            // 微票
            if (installedWepiao) {
                launchApp(ticketAppPackages[0]);
            } else if (installedWechat) {
                launchApp(ticketAppPackages[1]);
            } else if (installedQq) {
                launchApp(ticketAppPackages[2]);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://promotion.wepiao.com/down/mobilelist/download.html#/");
                MobclickAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                TCAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                intent.setData(content_url);
                startActivity(intent);
            }
        } else if (diffChannels.typeid == 4) {
            // 大众
            if (installedDianping) {
                // For typeid 4 the order is index 0, then 1, then 2 of the reversed array.
                launchApp(reversedMovieAppPackages[0]);
            } else if (installedMeituan) {
                launchApp(reversedMovieAppPackages[1]);
            } else if (installedMaoyan) {
                launchApp(reversedMovieAppPackages[2]);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://evt.dianping.com/synthesislink/6702.html");
                MobclickAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                TCAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                intent.setData(content_url);
                startActivity(intent);
            }
        } else if (diffChannels.typeid == 7) {
            // 格瓦拉
            if (installedGewara) {
                launchApp(gewaraPackages[0]);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.gewara");
                MobclickAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                TCAgent.onEvent(CinemaDetailsActivity.this, "click_APPStore_DownAPP");
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles a tap on a channel row and is ignored when ClickThrottle reports a repeat within
     * 2000. Typeid 0 opens MovieSelectSeatActivity with request code 200; other channels are
     * routed by seat support, typeid 10 and the web fallback. Returning true consumes the click so
     * the list does no further handling.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!ClickThrottle.isRapidClickWithin(2000)) {
            // Typeid 0 is the in-house seat channel; the showing and the channel's time go to the
            // seat screen, and onActivityResult reloads the schedule when it returns RESULT_OK.
            if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 0) {
                Intent intent = new Intent(this, MovieSelectSeatActivity.class);
                intent.putExtra("movie_tout", cinemaInfo.moviePlayInfos.get(groupPosition));
                intent.putExtra("movie_tout_time", cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).time);
                intent.putExtra("index", childPosition);
                startActivityForResult(intent, 200);
                HashMap<String, String> playClickEvent = new HashMap<String, String>();
                playClickEvent.put("type", "piaofan");
                TCAgent.onEvent(this, "PlaysClick", "", playClickEvent);
                MobclickAgent.onEvent(this, "PlaysClick", playClickEvent);
            } else {
                HashMap<String, String> channelEvent = new HashMap<String, String>();
                channelEvent.put("channelName", cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeName);
                MobclickAgent.onEvent(this, "Moviescrenings_page_pricechannelclick", channelEvent);
                // A channel goes to a third-party seat flow only when the showing has a seat-type
                // channel (see hasSeatChannel) and ApiRequests supports the tapped channel's
                // typeid.
                boolean seatFlag = hasSeatChannel(groupPosition);
                if (ApiRequests.isSupported(cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid) && seatFlag) {
                    int typeId = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid;
                    // Supported channels outside typeids 2, 4, 5 and 7 open the third-party seat
                    // screen directly; those four show a confirm dialog first when extstrApp has
                    // text.
                    if (typeId != 2 && typeId != 5 && typeId != 7 && typeId != 4) {
                        goThirdPartySeat(groupPosition, childPosition);
                    } else if (!TextUtils.isEmpty(cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).extstrApp)) {
                        // The dialog message is chosen by typeid. The dialog listener carries both
                        // positions, so its confirm action continues with the same channel.
                        String msg = "";
                        if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 2) {
                            msg = "";
                        } else if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 4) {
                            msg = "";
                        } else if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 7) {
                            msg = "";
                        } else if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 5) {
                            msg = "";
                        }
                        DialogManager.showCustomDialog(this, "", msg, "", "", true, new CinemaDetailsChannelDialogListener(this, groupPosition, childPosition), null);
                    } else {
                        goThirdPartySeat(groupPosition, childPosition);
                    }
                } else if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 10) {
                    // Typeid 10 is the group-buy channel, which opens the order screen instead of
                    // a web page.
                    openGroupBuy(groupPosition, childPosition);
                } else {
                    // Fallback: a web page built from the redirect template, filled in order with
                    // cid, mid, tid, day, playid and uid and joined to ApiParams.getParams() with
                    // an ampersand. With cinema 12, movie 34, tid 3, day d1, playid 56 and uid 7
                    // the query reads cid=12&mid=34&tid=3&day=d1&playid=56&uid=7 followed by the
                    // common params.
                    Intent intent = new Intent(this, NewLightAppPlayer.class);
                    StringBuilder url = new StringBuilder();
                    url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
                    String playCinemaId = cinemaInfo.moviePlayInfos.get(groupPosition).cinemaId;
                    String playMovieId = cinemaInfo.moviePlayInfos.get(groupPosition).movieId;
                    String typeId = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId;
                    String playid = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).playid;
                    // The day here is the day menu's id at selectedDayIndex, while
                    // goThirdPartySeat and openAppGuide use currentDay.
                    String dayId = dayMenu != null ? dayMenu.getDayId(selectedDayIndex) : "";
                    String typeName = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeName;

                    intent.putExtra("url", String.format(url.toString(), playCinemaId, playMovieId, typeId, dayId, playid, MyApplication.currentUser.uid) + "&" + ApiParams.getParams());
                    intent.putExtra("text", "");
                    intent.putExtra("movieid", movieId);
                    intent.putExtra("cinemaid", cinemaId);
                    intent.putExtra("cityid", cityId);
                    intent.putExtra("playid", cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).playid);
                    intent.putExtra("typeid", typeId);
                    intent.putExtra("channelId", cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid);
                    intent.putExtra("typeName", typeName + "");
                    startActivity(intent);
                    HashMap<String, String> playClickEvent = new HashMap<String, String>();
                    playClickEvent.put("type", "");
                    TCAgent.onEvent(this, "PlaysClick", "", playClickEvent);
                    MobclickAgent.onEvent(this, "PlaysClick", playClickEvent);
                }
            }
        }
        return true;
    }

    /**
     * Reports whether any channel of the showing has typeid 3, 4, 101, 9 or 11, stopping at the
     * first hit. Channels with typeids 2 and 9 give true; a showing with no channels gives false.
     */
    private boolean hasSeatChannel(int groupPosition) {
        ArrayList<DiffChannels> diffChannels3 = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses;
        boolean isContainSeat = false;
        for (int i = 0; i < diffChannels3.size(); i++) {
            int typeid = diffChannels3.get(i).typeid;
            if (typeid == 3 || typeid == 4 || typeid == 101 || typeid == 9 || typeid == 11) {
                isContainSeat = true;
                break;
            }
        }
        return isContainSeat;
    }

    /**
     * Opens ThirdMovieSelectSeatActivity for the chosen channel with request code 999. It passes
     * the showing, names, day labels and a redirect URL built with currentDay. onActivityResult
     * reloads data when that screen returns result 1 and closes this screen on 1001.
     */
    public void goThirdPartySeat(int groupPosition, int childPosition) {
        try {
            Intent intent = new Intent(CinemaDetailsActivity.this, ThirdMovieSelectSeatActivity.class);
            intent.putExtra("movie_tout", cinemaInfo.moviePlayInfos.get(groupPosition));
            intent.putExtra("index", childPosition);
            intent.putExtra("cinemaName", cinemaDetails.cinemaName);
            intent.putExtra("movieName", cinemaInfo.movieName);
            // The display label comes from copyDayMenu while playTime uses dayMenu; case 9 gives
            // both menus the same days.
            intent.putExtra("showDate", copyDayMenu.getData().get(selectedDayIndex).dayHuman);
            // The cityId extra carries MyApplication.platform, not the cityid extra this activity
            // received.
            intent.putExtra("cityId", MyApplication.platform);
            intent.putExtra("wanda", cinemaDetails.wanda);
            intent.putExtra("baiduAlert", baiduAlert);
            intent.putExtra("currentDay", currentDay);
            intent.putExtra("dateTime", dateTime);
            intent.putExtra("playTime", dayMenu.getDayId(selectedDayIndex));

            StringBuilder url = new StringBuilder();
            url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
            String playCinemaId = cinemaInfo.moviePlayInfos.get(groupPosition).cinemaId;
            String playMovieId = cinemaInfo.moviePlayInfos.get(groupPosition).movieId;
            String typeId = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId;
            String playid = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).playid;
            String showDate = currentDay;
            String uid = MyApplication.currentUser.uid;

            // skip holds the same redirect URL as the web fallback, but with currentDay as the
            // day.
            String skipUrl = String.format(url.toString(), playCinemaId, playMovieId, typeId, showDate, playid, uid) + "&" + ApiParams.getParams();
            intent.putExtra("skip", skipUrl);
            startActivityForResult(intent, 999);

            HashMap<String, String> playClickEvent = new HashMap<String, String>();
            playClickEvent.put("type", "third");
            TCAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", "", playClickEvent);
            MobclickAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", playClickEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens AppGuidActivity with the showing, the whole schedule, cinema and movie info, the
     * per-channel warm prompts and the redirect URL, and logs a click event for typeid 2 or 5. It
     * uses request code 1000, for which onActivityResult has no branch, so its result causes no
     * reload.
     */
    public void openAppGuide(int groupPosition, int childPosition) {
        Intent intent = new Intent(CinemaDetailsActivity.this, AppGuidActivity.class);
        intent.putExtra("movie_tout", cinemaInfo.moviePlayInfos.get(groupPosition));
        intent.putExtra("movieplaytotal", cinemaInfo);
        intent.putExtra("index", childPosition);
        intent.putExtra("cinemaName", cinemaDetails.cinemaName);
        intent.putExtra("moviePic", cinemaInfo.pic);
        intent.putExtra("cinemaAddress", cinemaDetails.cinemaAddress);
        intent.putExtra("movieName", cinemaInfo.movieName);
        intent.putExtra("showDate", copyDayMenu.getData().get(selectedDayIndex).dayHuman);
        intent.putExtra("wanda", cinemaDetails.wanda);
        intent.putExtra("baiduAlert", baiduAlert);
        intent.putExtra("currentDay", currentDay);
        intent.putExtra("dateTime", dateTime);
        intent.putExtra("playTime", dayMenu.getDayId(selectedDayIndex));

        intent.putExtra("warmPromptwepiao", cinemaInfo.warmPromptwepiao);
        intent.putExtra("warmPromptmaoyan", cinemaInfo.warmPromptmaoyan);
        intent.putExtra("warmPromptgewala", cinemaInfo.warmPromptgewala);
        intent.putExtra("warmPromptdianping", cinemaInfo.warmPromptdianping);

        StringBuilder url = new StringBuilder();
        url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
        String playCinemaId = cinemaInfo.moviePlayInfos.get(groupPosition).cinemaId;
        String playMovieId = cinemaInfo.moviePlayInfos.get(groupPosition).movieId;
        String typeId = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId;
        String playid = cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).playid;
        String showDate = currentDay;
        String uid = MyApplication.currentUser.uid;

        String skipUrl = String.format(url.toString(), playCinemaId, playMovieId, typeId, showDate, playid, uid) + "&" + ApiParams.getParams();
        intent.putExtra("skip", skipUrl);

        if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 2) {
            MobclickAgent.onEvent(CinemaDetailsActivity.this, "ChangCi_Click_maoyan");
            TCAgent.onEvent(CinemaDetailsActivity.this, "ChangCi_Click_maoyan");
        } else if (cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 5) {
            MobclickAgent.onEvent(CinemaDetailsActivity.this, "");
            TCAgent.onEvent(CinemaDetailsActivity.this, "");
        }

        startActivityForResult(intent, 1000);
    }

    /**
     * Opens GroupBuyCreateOrderActivity for one channel with request code 1. The cinema address
     * and name come from cinemaDetails, so request 8 must have loaded first. onActivityResult has
     * no branch for code 1.
     */
    public void openGroupBuy(int groupPosition, int childPosition) {
        Intent intent = new Intent(CinemaDetailsActivity.this, GroupBuyCreateOrderActivity.class);
        intent.putExtra("diffChannelInfo", cinemaInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition));
        intent.putExtra("cinemaAddress", cinemaDetails.cinemaAddress);
        intent.putExtra("cinemaName", cinemaDetails.cinemaName);
        intent.putExtra("movieId", cinemaInfo.moviePlayInfos.get(groupPosition).movieId);
        intent.putExtra("cinemaId", cinemaInfo.moviePlayInfos.get(groupPosition).cinemaId);
        startActivityForResult(intent, 1);
    }

    /**
     * Reacts to finished child screens: 200 with RESULT_OK reloads the schedule alone, 10 (login)
     * refreshes the user and reloads everything, and 999 reloads after result 1 or closes this
     * screen after 1001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (RESULT_OK == resultCode) {
                // 页面刷新
                RequestHelper.request(this, 9, handler, new Object[]{buildRequestParams(2)});
            }
        }

        // The login screen returns here whatever its result. The old dialog is dismissed and user
        // info is requested again before the summary reload.
        if (requestCode == 10) {
            // 重新请求数据
            if (loginErrorDialog != null) {
                loginErrorDialog.dismiss();
            }
            MyApplication.requestUserInfo();
            RequestHelper.request(this, 8, handler, new Object[]{buildRequestParams(1)});
        }

        // If the summary never loaded (no films), the full chain starts again with request 8;
        // otherwise request 9 reloads the schedule alone.
        if (requestCode == 999 && resultCode == 1) {
            showProgressDialog(getString(R.string.wait_loading));
            if (films == null || films.size() == 0) {
                RequestHelper.request(this, 8, handler, new Object[]{buildRequestParams(1)});
            } else {
                RequestHelper.request(this, 9, handler, new Object[]{buildRequestParams(2)});
            }
        } else if (requestCode == 999 && resultCode == 1001) {
            finish();
        }
    }

    /**
     * Builds request params by type. 1 is the summary (uid, cinema); 2 is the schedule and adds
     * movieid, day and hasday 1. 3 and 4 add datatime and an encoded cookie, with mark empty or
     * taobaoid. 5 sends cityid, cinemaid, playtime and datatype. Any other type gives an empty
     * map.
     */
    private HashMap<String, Object> buildRequestParams(int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (type == 1) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemanid", cinemaId);
        } else if (type == 2) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemanid", cinemaId);
            // movieid is left out when films does not hold selectedFilmIndex, so a request sent
            // before request 8 fills films carries no movie.
            if (selectedFilmIndex < films.size()) {
                params.put("movieid", films.get(selectedFilmIndex).movieId);
            }
            params.put("day", currentDay);
            params.put("hasday", "1");
        } else if (type == 3) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemanid", cinemaId);
            if (selectedFilmIndex < films.size()) {
                params.put("movieid", films.get(selectedFilmIndex).movieId);
            }
            params.put("datatime", dateTime);
            // The field is overwritten with its encoded form; case 9 reads a fresh value from
            // TicketPrefs before each type-3 request.
            cookieDetail = CookieEncoder.encode(cookieDetail.getBytes());
            params.put("cookie", cookieDetail);
            params.put("mark", "");

        } else if (type == 4) {
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemanid", cinemaId);
            if (selectedFilmIndex < films.size()) {
                params.put("movieid", films.get(selectedFilmIndex).movieId);
            }
            params.put("datatime", dateTime);
            cookieTaobao = CookieEncoder.encode(cookieTaobao.getBytes());
            params.put("cookie", cookieTaobao);
            params.put("mark", "taobaoid");
        } else if (type == 5) {
            // Type 5 sends the cinema as cinemaid rather than cinemanid, and playtime is added
            // only when the day menu exists.
            if (selectedFilmIndex < films.size()) {
                params.put("movieid", films.get(selectedFilmIndex).movieId);
            }
            params.put("cityid", MyApplication.platform);
            params.put("cinemaid", cinemaId);
            if (dayMenu != null) {
                params.put("playtime", dayMenu.getDayId(selectedDayIndex));
            }
            params.put("datatype", "");
            params.put("uid", MyApplication.currentUser.uid);
        }

        return params;
    }

    /**
     * Builds schedule params with install markers. For type 3 it adds uid, cinema, movie, day and
     * hasday, then one ifinstall flag of 1 or 0 for each of the channel typeids 2, 5, 4 and 7.
     * Other types return an empty map.
     */
    private HashMap<String, Object> buildInstallParams(int type, int hasDay) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (type == 3) {
            // 选座
            params.put("uid", MyApplication.currentUser.uid);
            params.put("cinemanid", cinemaId);
            if (selectedFilmIndex < films.size()) {
                params.put("movieid", films.get(selectedFilmIndex).movieId);
            }
            params.put("day", currentDay);
            // hasday is stored as an Integer here, while type 2 of buildRequestParams uses the
            // string 1.
            params.put("hasday", hasDay);
            if (InstalledAppChecker.isAppInstalledForType(this, 2)) {
                params.put("ifinstallmaoyan", "1");
            } else {
                params.put("ifinstallmaoyan", "0");
            }
            if (InstalledAppChecker.isAppInstalledForType(this, 5)) {
                params.put("ifinstallyupiao", "1");
            } else {
                params.put("ifinstallyupiao", "0");
            }
            if (InstalledAppChecker.isAppInstalledForType(this, 4)) {
                params.put("ifinstalldianping", "1");
            } else {
                params.put("ifinstalldianping", "0");
            }
            if (InstalledAppChecker.isAppInstalledForType(this, 7)) {
                params.put("ifinstallgewala", "1");
            } else {
                params.put("ifinstallgewala", "0");
            }

        }
        return params;
    }

    /**
     * Joins the non-empty extid of each showing with commas and removes the trailing comma: extids
     * a, empty and b give a,b. Returns null instead of a map when no showing has an extid, so
     * callers must check for null.
     */
    private HashMap<String, Object> buildExtIdsParams(CinemaDetailsInfo playInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        StringBuilder extIds = new StringBuilder();
        for (int i = 0; i < playInfo.moviePlayInfos.size(); i++) {
            if (!playInfo.moviePlayInfos.get(i).extid.equals("")) {
                extIds.append(playInfo.moviePlayInfos.get(i).extid);
                extIds.append(",");
            }
        }

        // deleteCharAt drops the comma appended after the last id.
        if (extIds.length() > 0) {
            params.put("extids", extIds.deleteCharAt(extIds.length() - 1).toString());
        } else {
            params = null;
        }

        return params;
    }

    /**
     * Dispatches request results by what code. The error codes handle login expiry and network
     * failure; 8 and 9 are the two load steps; 100 animates a poster; 125 and 128 collect and
     * uncollect; 142 merges seat prices; 10002 ends a failed refresh; 157 fills gold-seat text.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RequestHelper.ERROR_LOGIN_WHAT:
                // 登录出错
                showLoginError((LoginError) msg.obj);
                break;

            case RequestHelper.ERROR_TEXT_WHAT:
                // 网络错误
                if (msg.arg1 == 16 || msg.arg1 == 142 || msg.arg1 == 128 || msg.arg1 == 127) {
                    // Network errors with arg1 16, 142, 128 or 127 are ignored, leaving the screen
                    // and any dialog as they are; other failures replace the list with the retry
                    // view.
                    return;
                }

                dismissProgressDialog();
                errorContainer.setVisibility(View.VISIBLE);
                copyTopLinear.setVisibility(View.GONE);
                cinemaListView.setVisibility(View.GONE);
                break;

            // Cinema summary result: sets the favorite state, replaces the posters and picks the
            // selected one, fills the address and trait tags, then requests the schedule for
            // detailDay.
            case 8:
                cinemaDetails = (CinemaDetailsTotal) msg.obj;
                if (cinemaDetails != null) {
                    // The title-bar favorite button shows as selected when iscollect is 1;
                    // collectState copies iscollect in both branches.
                    if (cinemaDetails.iscollect == 1) {

                        collectState = cinemaDetails.iscollect;
                        backButton.setSelected(true);
                    } else {
                        collectState = cinemaDetails.iscollect;
                        backButton.setSelected(false);
                    }

                    // 海报
                    ArrayList<CoverFlowFilm> filmList = cinemaDetails.coverFlowFilms;
                    // Posters are replaced as a whole; an empty or missing list keeps the previous
                    // films and adapter.
                    if (filmList != null && filmList.size() > 0) {
                        if (films.size() > 0) {
                            films.clear();
                        }
                        films.addAll(filmList);

                        // Without a requested movie the cheapest poster is chosen by minPrice.
                        // With minPrices 35, 28 and 28, index 1 wins because only a strictly lower
                        // price replaces the current pick; prices at or above the 9999 start never
                        // win, and if none is lower the index stays 0.
                        if (intentMovieId == null || intentMovieId.equals("")) {
                            // 选中最低的
                            int selectedPosition = 0;
                            float limit = 9999;
                            float priceValue = 0;
                            for (int i = 0; i < films.size(); i++) {
                                priceValue = Float.parseFloat(films.get(i).minPrice);
                                if (priceValue < limit) {
                                    selectedPosition = i;
                                    limit = priceValue;
                                }
                            }
                            CoverFlowFilm coverFlowFilm = films.get(selectedPosition);
                            selectedFilmIndex = selectedPosition;
                        } else {
                            // 根据movieid选海报
                            for (int i = 0; i < films.size(); i++) {
                                // When no poster matches intentMovieId, selectedFilmIndex keeps
                                // its previous value, which is 0 on the first load.
                                if (films.get(i).movieId.equals(intentMovieId)) {
                                    selectedFilmIndex = i;
                                    break;
                                }
                            }
                        }

                        coverFlowAdapter = new CinemaPosterAdapter(CinemaDetailsActivity.this, films);
                        coverFlow.setAdapter(coverFlowAdapter);
                        // The background image is loaded from the first poster here, whichever
                        // poster is selected.
                        loadCoverImage(0);
                    }

                    // Message 997 is posted to mainHandler one second after the posters are set.
                    mainHandler.sendEmptyMessageDelayed(997, 1000L);

                    // 设置海报位置
                    coverFlow.setSelection(selectedFilmIndex);

                    // 地址
                    addressText.setText(cinemaDetails.cinemaAddress);
                    // 影院特色
                    cinemaTraits = cinemaDetails.cinematrait;

                    // Trait tags are rebuilt from scratch as small bordered labels, with a 5 dp
                    // left margin on every tag after the first.
                    if (traitContainer != null) {
                        traitContainer.removeAllViews();
                        for (int i = 0; i < cinemaTraits.size(); i++) {
                            TextView textView = new TextView(this);
                            textView.setText(cinemaTraits.get(i).name);
                            textView.setTextColor(Color.parseColor("#78b1ff"));
                            textView.setBackgroundResource(R.drawable.shape_78b1ff_1dp_stroke_bg);
                            textView.setTextSize(10.0F);
                            textView.setPadding(ViewUtils.dp2px(CinemaDetailsActivity.this, 5.0F), ViewUtils.dp2px(CinemaDetailsActivity.this, 2.0F), ViewUtils.dp2px(CinemaDetailsActivity.this, 5.0F), ViewUtils.dp2px(CinemaDetailsActivity.this, 2.0F));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            if (i != 0) {
                                layoutParams.setMargins(ViewUtils.dp2px(CinemaDetailsActivity.this, 5.0F), 0, 0, 0);
                            }
                            traitContainer.addView(textView, layoutParams);
                        }
                    }

                    // The schedule request uses detailDay as its day, so a reload through here
                    // returns to the requested day.
                    currentDay = detailDay;
                    RequestHelper.request(CinemaDetailsActivity.this, 9, handler, new Object[]{buildRequestParams(2)});
                }

                // The list is shown again unless the error view is visible.
                if (errorContainer.getVisibility() == View.GONE) {
                    copyTopLinear.setVisibility(View.VISIBLE);
                    cinemaListView.setVisibility(View.VISIBLE);
                }

                // 存储此时电影id
                if (films != null && films.size() > 0) {
                    // movieId follows the selected poster for later intents.
                    movieId = films.get(selectedFilmIndex).movieId;
                }

                break;

            // Schedule result: rebuilds cinemaInfo, the day menus, the movie header and the list,
            // then starts the seat price follow-up when the cookies allow it.
            case 9:
                expandedGroups.clear();

                // 获取影院详情
                cookieMovie = TicketPrefs.getCookie(3);
                cookieFirst = TicketPrefs.getCookie(1);
                cookieFirst = "";
                if (films != null && selectedFilmIndex < films.size()) {
                    movieId = films.get(selectedFilmIndex).movieId;
                }
                if (cinemaInfo != null) {
                    cinemaInfo.moviePlayInfos.clear();
                }

                // Both footers are removed first, so the adds below do not pile up across reloads.
                cinemaListView.removeFooterView(footerView);
                cinemaListView.removeFooterView(scheduleEmptyView);

                cinemaInfo = (CinemaDetailsInfo) msg.obj;

                // Each showing's channel list is replaced by a new list with its normal channels
                // followed by its special channels, so special rows draw after normal ones and
                // child positions index into the combined list.
                for (int i = 0; i < cinemaInfo.moviePlayInfos.size(); i++) {
                    ArrayList<DiffChannels> diffChannels = new ArrayList<DiffChannels>();
                    diffChannels.addAll(cinemaInfo.moviePlayInfos.get(i).diffChannelses);
                    diffChannels.addAll(cinemaInfo.moviePlayInfos.get(i).specialDiffChannels);
                    cinemaInfo.moviePlayInfos.get(i).diffChannelses = diffChannels;
                }

                // The group-buy strip is shown when the schedule carries a group-buy ticket, using
                // that ticket's icon and label.
                if (cinemaInfo != null && cinemaInfo.groupOnTicket != null) {
                    groupBuyHeader.setVisibility(View.VISIBLE);
                    groupTicket = cinemaInfo.groupOnTicket;
                    ImageLoaderUtils.loadImageByType(CinemaDetailsActivity.this, groupTicket.icon, groupBuyIcon, R.mipmap.defualt_app_icon, 4);
                    groupBuyInstrumentText.setText(groupTicket.especiallyLabel);
                } else {
                    groupBuyHeader.setVisibility(View.GONE);
                }

                baiduAlert = cinemaInfo.nuomitishi;
                if (cinemaInfo != null) {
                    // Empty data is flagged on the first load, and only when both showings and
                    // days are empty.
                    if (isFirstLoad && cinemaInfo.moviePlayInfos.size() == 0 && cinemaInfo.days.size() == 0) {
                        isEmptyData = true;
                    }

                    if (cinemaInfo.days != null && cinemaInfo.days.size() != 0) {
                        int daysNum = cinemaInfo.days.size();
                        for (int i = 0; i < daysNum; i++) {
                            // Selects the day whose dayId equals detailDay; if none matches, the
                            // last pass resets the index to 0. With day ids d0, d1 and d2,
                            // detailDay d1 gives index 1 and detailDay x gives 0. With no days the
                            // previous selectedDayIndex stays.
                            if (cinemaInfo.days.get(i).dayId.equals(detailDay)) {
                                selectedDayIndex = i;
                                break;
                            } else {
                                if (i == daysNum - 1) {
                                    selectedDayIndex = 0;
                                }
                            }
                        }
                        dateTime = cinemaInfo.days.get(selectedDayIndex).dayHuman;

                        if (dateTime != null && !TextUtils.isEmpty(dateTime)) {
                            // substring needs at least five characters in dayHuman; only the first
                            // five are kept before the year is put in front.
                            dateTime = dateTime.substring(0, 5);
                            Time t = new Time("GMT+8");
                            t.setToNow();

                            int year = t.year;
                            dateTime = year + "-" + dateTime;
                        }

                        // Both menus get the same days and selection, so the header and the pinned
                        // copy stay in step.
                        dayMenu.setData(cinemaInfo.days);
                        dayMenu.setSelected(selectedDayIndex);
                        dayMenu.setScrollToPosition(selectedDayIndex);

                        copyDayMenu.setData(cinemaInfo.days);
                        copyDayMenu.setSelected(selectedDayIndex);
                        copyDayMenu.setScrollToPosition(selectedDayIndex);
                    }

                    // When the first day is selected, more than one day exists and there are no
                    // showings, the footer button offers the second day's label.
                    if (selectedDayIndex == 0 && dayMenu.getData().size() > 1 && cinemaInfo.moviePlayInfos.size() == 0) {
                        noScheduleButton.setText("" + dayMenu.getData().get(1).dayHuman + "");
                        cinemaListView.addFooterView(scheduleEmptyView);
                    }

                    headerMovieNameText.setText(cinemaInfo.movieName);
                    copyMovieNameText.setText(cinemaInfo.movieName);

                    // Play time is hidden when it is empty or 0; the header and the pinned copy
                    // are set together.
                    if (!TextUtils.isEmpty(cinemaInfo.mtime) && !cinemaInfo.mtime.equals("0")) {
                        headerPlayTimeText.setText(cinemaInfo.mtime);
                        headerPlayTimeText.setVisibility(View.VISIBLE);

                        copyPlayTimeText.setText(cinemaInfo.mtime);
                        copyPlayTimeText.setVisibility(View.VISIBLE);
                    } else {
                        headerPlayTimeText.setVisibility(View.GONE);

                        copyPlayTimeText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(cinemaInfo.movietype2)) {
                        headerMovieTypeText.setText(cinemaInfo.movietype2);
                        headerMovieTypeText.setVisibility(View.VISIBLE);

                        copyMovieTypeText.setText(cinemaInfo.movietype2);
                        copyMovieTypeText.setVisibility(View.VISIBLE);
                    } else {
                        headerMovieTypeText.setVisibility(View.GONE);

                        copyMovieTypeText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(cinemaInfo.movietype)) {
                        headerFilmTypeText.setText(cinemaInfo.movietype);
                        headerFilmTypeText.setVisibility(View.VISIBLE);

                        copyFilmTypeText.setText(cinemaInfo.movietype);
                        copyFilmTypeText.setVisibility(View.VISIBLE);
                    } else {
                        headerFilmTypeText.setVisibility(View.GONE);

                        copyFilmTypeText.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(cinemaInfo.starring)) {
                        headerStartingText.setVisibility(View.VISIBLE);

                        headerStartingText.setText(cinemaInfo.starring);

                        copyStartingText.setText(cinemaInfo.starring);
                        copyStartingText.setVisibility(View.VISIBLE);
                    } else {
                        headerStartingText.setVisibility(View.GONE);

                        copyStartingText.setVisibility(View.GONE);
                    }

                    // 电影最高评分
                    float gradeMaoyan = ViewUtils.parseFloatOrZero(cinemaInfo.maoyanusergrade);
                    float gradeMeituan = ViewUtils.parseFloatOrZero(cinemaInfo.mtimegrade);
                    float gradeGewara = ViewUtils.parseFloatOrZero(cinemaInfo.gewaragrade);
                    float gradeDouban = ViewUtils.parseFloatOrZero(cinemaInfo.doubangrade);

                    // Shows the highest of the four parsed grades, where unparsable grades count
                    // as 0. Grades 8.1, 0, 7.5 and 9.0 show 9.0; when all are 0 the formatted like
                    // count is shown instead.
                    float maxGrade = Math.max(//
                            Math.max(gradeMaoyan, gradeMeituan), //
                            Math.max(gradeGewara, gradeDouban));

                    if (maxGrade != 0) {
                        headerHighestGradeText.setText("" + maxGrade);
                        copyHighestGradeText.setText("" + maxGrade);
                    } else {
                        headerHighestGradeText.setText(StringParser.formatCount(cinemaInfo.like) + "");
                        copyHighestGradeText.setText(StringParser.formatCount(cinemaInfo.like) + "");
                    }

                    // The seat price flag makes type-3 channel rows show a loading view until the
                    // 142 result or applySeatBaiduPrices clears it.
                    if (!TextUtils.isEmpty(cookieMovie)) {
                        listAdapter.setSeatPriceFlag(true);
                    } else {
                        listAdapter.setSeatPriceFlag(false);
                    }
                    // cookieFirst was set to an empty string above, so the group price flag ends
                    // up false here.
                    if (!TextUtils.isEmpty(cookieFirst)) {
                        listAdapter.setGroupPriceFlag(true);
                    } else {
                        listAdapter.setGroupPriceFlag(false);
                    }

                    // Request 142 needs both cookies. scheduleRequest(3) arms a 10-second timeout
                    // on pendingHandler, and selectedTab 3 lets the 142 result be applied.
                    cookieDetail = TicketPrefs.getDetailCookie(3, cookieMovie);

                    if (!TextUtils.isEmpty(cookieMovie) && !TextUtils.isEmpty(cookieDetail)) {
                        scheduleRequest(3);
                        selectedTab = 3;
                        RequestHelper.request(CinemaDetailsActivity.this, 142, handler, new Object[]{buildRequestParams(3)});
                    }

                    // setData with null keeps the adapter's previous gold list; setAdapter binds
                    // the list to the new schedule.
                    listAdapter.setData(cinemaInfo, null);
                    cinemaListView.setAdapter(listAdapter);

                    // The lowest showing price is written back to the selected poster.
                    if (cinemaInfo.moviePlayInfos.size() > 0) {
                        updateLowestPrice(cinemaInfo);
                    }

                    if (isEmptyData) {
                        // The group-buy list, its text and arrow are in no layout here; unset, they are skipped.
                        if (groupBuyList != null && cinemaDetails.groupBuys != null && cinemaDetails.groupBuys.size() > 1) {
                            groupBuyText.setText("");
                            groupBuyArrow.setBackgroundResource(R.mipmap.group_buy_arrows_up);
                            groupBuyList.expandGroup(0);
                        }

                        // With no data the poster background and movie header are hidden and
                        // footerView fills the list.
                        coverBgLayout.setVisibility(View.GONE);
                        headerView.setVisibility(View.INVISIBLE);

                        cinemaListView.addFooterView(footerView);

                    } else {
                        cinemaListView.removeFooterView(footerView);
                    }

                    // The loading dialog from onCreate or a retry is dismissed here, on the
                    // schedule result, not on the summary result.
                    dismissProgressDialog();
                    detailBaseLinear.setVisibility(View.GONE);

                    if (errorContainer.getVisibility() == View.GONE) {
                        copyTopLinear.setVisibility(View.VISIBLE);
                        cinemaListView.setVisibility(View.VISIBLE);
                    }

                    // Ends a pull-to-refresh that triggered this load.
                    if (listFrame != null && listFrame.isRefreshing()) {
                        listFrame.refreshComplete();
                    }

                    // The first showing is expanded by default when it has channels and is
                    // recorded in expandedGroups, which hides its recommendation rows.
                    if (listAdapter.getGroupCount() > 0 && cinemaInfo.moviePlayInfos.get(0).diffChannelses.size() > 0) {
                        // 默认展开第一个
                        cinemaListView.expandGroup(0);
                        expandedGroups.add(0);
                    }

                }
                break;
            case 100:
                ImageView coverImage = (ImageView) msg.obj;
                // Scales the poster image through the keyframes 1.1 up to 1.3, down to 0.7, back
                // up and finally to 1.0 over one second on both axes, then clears firstAnimPlay.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(coverImage, "scaleX", new float[]{1.1f, 1.2f, 1.3f, 0.9f, 0.7f, 1.2f, 0.8f, 1.0f});
                scaleX.setDuration(1000L);
                scaleX.setInterpolator(new AccelerateInterpolator());
                scaleX.start();

                ObjectAnimator scaleY = ObjectAnimator.ofFloat(coverImage, "scaleY", new float[]{1.1f, 1.2f, 1.3f, 0.9f, 0.7f, 1.2f, 0.8f, 1.0f});
                scaleY.setDuration(1000L);
                scaleY.setInterpolator(new AccelerateInterpolator());
                scaleY.start();

                firstAnimPlay = false;
                break;

            case 125:
                // 收藏
                MyCollection collection = (MyCollection) msg.obj;
                // insert holds the result as numeric text; a value above 0 marks the cinema as
                // collected. RESULT_OK is set whenever insert is non-empty, and an empty insert
                // shows a toast.
                if (collection.insert != null && !collection.insert.equals("")) {
                    int collectBack = Integer.valueOf(collection.insert).intValue();
                    if (collectBack > 0) {
                        ToastUtils.showToast("");
                        backButton.setSelected(true);
                        collectState = 1;
                    }

                    setResult(RESULT_OK);
                } else {
                    ToastUtils.showToast("");
                }
                break;

            case 128:
                // 取消收藏
                int operateBack = ((Integer) msg.obj).intValue();
                // A positive count from the uncollect request clears the favorite state and sets
                // RESULT_OK.
                if (operateBack > 0) {
                    backButton.setSelected(false);
                    ToastUtils.showToast("");
                    backButton.setSelected(false);
                    collectState = 0;
                    setResult(RESULT_OK);
                }
                break;
            case 142:
                // 百度排期
                if (selectedTab == 3) {
                    // The result is applied only for the seat tab. A null or empty list ends the
                    // loading state without changing prices; otherwise applySeatBaiduPrices merges
                    // it. The poster's lowest price is recomputed in both cases when showings
                    // exist.
                    baiduSeatLoaded = true;
                    baiduChannelTotal = (BaiDuChannelInfoTotal) msg.obj;
                    if (baiduChannelTotal == null || baiduChannelTotal.list.size() == 0) {
                        listAdapter.setSeatPriceFlag(false);
                        listAdapter.notifyDataSetChanged();
                    } else {
                        applySeatBaiduPrices(baiduChannelTotal);
                    }

                    if (cinemaInfo.moviePlayInfos.size() > 0) {
                        updateLowestPrice(cinemaInfo);
                    }

                }
                break;
            case 10002:
                // Refresh failure: a toast, and the pull-to-refresh animation stops.
                ToastUtils.showToast("");
                listFrame.refreshComplete();
                break;
            case 157:
                // 金牌

                String result = (String) msg.obj;
                // Gold-seat text: the result object maps playid to text. For each showing with
                // hasGoldSeat, every channel is looked up by playid and a non-empty value becomes
                // goldSeatText, so the last matching channel wins. With result {p1: 3} and a gold
                // showing whose channel has playid p1, goldSeatText becomes 3. A parse error is
                // printed and the list is not refreshed.
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);

                        JSONObject jsonObject2 = jsonObject.optJSONObject("result");
                        if (jsonObject2 != null) {

                            for (int i = 0; i < cinemaInfo.moviePlayInfos.size(); i++) {
                                MoviePlayInfo moviePlayInfo = cinemaInfo.moviePlayInfos.get(i);
                                if (moviePlayInfo.hasGoldSeat) {
                                    for (int j = 0; j < moviePlayInfo.diffChannelses.size(); j++) {
                                        String goldStr = jsonObject2.optString(moviePlayInfo.diffChannelses.get(j).playid);
                                        if (!TextUtils.isEmpty(goldStr)) {
                                            moviePlayInfo.goldSeatText = goldStr;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Moves channels whose typeseat is 0 to the front of each showing. After removing index j and
     * inserting at 0, the item now at j was already checked, so each match moves once; matches at
     * 2 and 4 in c0 to c4 give c4, c2, c0, c1, c3.
     */
    private void moveSeatChannelsFirst() {
        if (cinemaInfo != null) {
            for (MoviePlayInfo item : cinemaInfo.moviePlayInfos) {
                if (item.diffChannelses.size() > 0) {
                    for (int j = 0; j < item.diffChannelses.size(); j++) {
                        if (item.diffChannelses.get(j).typeseat.equals("0")) {
                            DiffChannels seatChannel;
                            seatChannel = item.diffChannelses.get(j);
                            item.diffChannelses.remove(j);
                            item.diffChannelses.add(0, seatChannel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Arms a 10-second timeout on pendingHandler for a price request: type 3 clears
     * baiduSeatLoaded and posts message 1, type 1 clears baiduGroupLoaded and posts message 2.
     * Other types do nothing.
     */
    private void scheduleRequest(int type) {
        if (type == 3) {
            baiduSeatLoaded = false;
            pendingHandler.sendEmptyMessageDelayed(1, 10000L);
        } else if (type == 1) {
            baiduGroupLoaded = false;
            pendingHandler.sendEmptyMessageDelayed(2, 10000L);
        }
    }

    /**
     * Scans the showings for the lowest parsable price, skipping empty values and the text null,
     * and stores it in the selected poster's minPrice as a float string. Prices 45, null and 38.5
     * give 38.5; with no usable price the poster gets 9999.0. films must hold selectedFilmIndex.
     */
    private void updateLowestPrice(CinemaDetailsInfo info) {
        lowestPrice = 9999;
        for (int i = 0; i < info.moviePlayInfos.size(); i++) {
            priceInfo = info.moviePlayInfos.get(i);
            if (!TextUtils.isEmpty(priceInfo.price) && !priceInfo.price.equals("null")) {
                Float channelPrice = Float.parseFloat(priceInfo.price);
                if (channelPrice < lowestPrice) {
                    lowestPrice = channelPrice;
                }
            }
        }

        films.get(selectedFilmIndex).minPrice = String.valueOf(lowestPrice);
        if (coverFlowAdapter != null) {
            coverFlowAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Merges seat prices from the 142 result into the schedule. For each result entry it walks
     * every showing: channels with the same playid and typeId 3 take the entry's price and, when
     * present, its activityicon as extstr. It then sorts the showing's channels, moves gold-seat
     * and type-8 channels to the end and copies the first channel's price to the showing. Finally
     * it clears the seat loading flag and rebinds the adapter.
     */
    private void applySeatBaiduPrices(BaiDuChannelInfoTotal baiduChannelTotal2) {
        if (baiduChannelTotal2.list.size() > 0) {
            // 将结果与原始数据合并
            for (int bIndex = 0; bIndex < baiduChannelTotal2.list.size(); bIndex++) {
                baiduChannel = baiduChannelTotal2.list.get(bIndex);
                for (int m = 0; m < cinemaInfo.moviePlayInfos.size(); m++) {
                    moviePlay = cinemaInfo.moviePlayInfos.get(m);
                    for (int n = 0; n < moviePlay.diffChannelses.size(); n++) {
                        diffChannel = moviePlay.diffChannelses.get(n);
                        if (diffChannel.playid.equals(baiduChannel.playid)) {
                            if (diffChannel.typeId.equals("3")) {
                                diffChannel.price = baiduChannel.price;
                                // An empty icon or the text null keeps the channel's existing
                                // extstr.
                                if (!TextUtils.isEmpty(baiduChannel.activityicon) && !baiduChannel.activityicon.equals("null")) {
                                    diffChannel.extstr = baiduChannel.activityicon;
                                }
                            }
                        }
                    }

                    // The ordering steps run inside the showing loop for every result entry, so
                    // each showing is sorted and reordered once per entry.
                    sortChannels();
                    // 金牌和特价渠道移到末尾
                    ArrayList<DiffChannels> moveList = new ArrayList<DiffChannels>();
                    for (int newIndex = 0; newIndex < moviePlay.diffChannelses.size(); newIndex++) {
                        // Channels with typeseat 0 or type 8 are collected in their current order
                        // and appended after the others.
                        if (moviePlay.diffChannelses.get(newIndex).typeseat.equals("0") || moviePlay.diffChannelses.get(newIndex).type.equals("8")) {
                            moveList.add(moviePlay.diffChannelses.get(newIndex));
                            moviePlay.diffChannelses.remove(newIndex);
                            // Stepping back one keeps the scan on the element that slid into the
                            // removed slot. Channels a, g, h, b, where g is gold and h is type 8,
                            // become a, b, g, h.
                            newIndex -= 1;
                        }
                    }
                    moviePlay.diffChannelses.addAll(moveList);

                    // A showing without channels keeps its previous price.
                    if (moviePlay.diffChannelses.isEmpty()) {
                        continue;
                    }
                    diffChannel = moviePlay.diffChannelses.get(0);
                    if (!TextUtils.isEmpty(diffChannel.price)) {
                        moviePlay.price = diffChannel.price;
                    }

                }
            }
        }

        // Clearing the flag ends the loading view on type-3 rows even when no entry matched.
        listAdapter.setSeatPriceFlag(false);
        listAdapter.setData(cinemaInfo, null);
        listAdapter.notifyDataSetChanged();

    }

    /**
     * Same merge as applySeatBaiduPrices for channels with typeId 1, but without moving gold-seat
     * or type-8 channels to the end. It clears the group price loading flag.
     */
    private void applyGroupBaiduPrices(BaiDuChannelInfoTotal baiduChannelTotal2) {
        if (baiduChannelTotal2.list.size() > 0) {
            // 将结果与原始数据合并
            for (int bIndex = 0; bIndex < baiduChannelTotal2.list.size(); bIndex++) {
                baiduChannel = baiduChannelTotal2.list.get(bIndex);
                for (int m = 0; m < cinemaInfo.moviePlayInfos.size(); m++) {
                    moviePlay = cinemaInfo.moviePlayInfos.get(m);
                    for (int n = 0; n < moviePlay.diffChannelses.size(); n++) {
                        diffChannel = moviePlay.diffChannelses.get(n);
                        if (diffChannel.playid.equals(baiduChannel.playid)) {
                            if (diffChannel.typeId.equals("1")) {
                                diffChannel.price = baiduChannel.price;
                                if (!TextUtils.isEmpty(baiduChannel.activityicon) && !baiduChannel.activityicon.equals("null")) {
                                    diffChannel.extstr = baiduChannel.activityicon;
                                }
                            }
                        }
                    }
                    sortChannels();

                    if (moviePlay.diffChannelses.isEmpty()) {
                        continue;
                    }
                    diffChannel = moviePlay.diffChannelses.get(0);
                    if (!TextUtils.isEmpty(diffChannel.price)) {
                        moviePlay.price = diffChannel.price;
                    }
                }
            }
        }

        listAdapter.setGroupPriceFlag(false);
        listAdapter.setData(cinemaInfo, null);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts the channels of the showing held in the moviePlay field with
     * CinemaDetailsChannelPriceComparator, so callers must assign moviePlay first.
     */
    public void sortChannels() {
        Collections.sort(moviePlay.diffChannelses, new CinemaDetailsChannelPriceComparator(this));
    }

    /**
     * Loads the poster image of the film at index into the header background view; index must lie
     * within films.
     */
    final void loadCoverImage(int index) {
        ImageLoaderUtils.loadImageByType(this, films.get(index).pic, coverBgImage, R.mipmap.defualt_app_icon, 3);
    }

    /**
     * Swaps the hall label of visible group rows between seatLeft and hallName, then flips
     * showSeatLeft for the next call. It runs only when leftItems and showings both exist. Rows
     * without a holder, a hall label or tagged showing data are skipped, and an exception, such as
     * a row holding another holder type, ends the pass silently.
     */
    private void toggleSeatText() {
        try {
            if (leftItems != null && leftItems.size() > 0 && cinemaInfo.moviePlayInfos != null && cinemaInfo.moviePlayInfos.size() > 0) {
                for (int i = 0; i < cinemaListView.getChildCount(); i++) {
                    View childView = cinemaListView.getChildAt(i);
                    if (childView != null) {
                        CinemaListAdapter.ChannelViewHolder holder = (CinemaListAdapter.ChannelViewHolder) childView.getTag();
                        if (holder != null && holder.hallRoomText != null) {
                            MoviePlayInfo channelInfo = (MoviePlayInfo) holder.hallRoomText.getTag();
                            if (channelInfo != null && !channelInfo.seatLeft.equals("")) {
                                if (showSeatLeft) {
                                    holder.hallRoomText.setText(channelInfo.seatLeft);
                                } else {
                                    holder.hallRoomText.setText(channelInfo.hallName);
                                }
                            }
                        }
                    }
                }

                showSeatLeft = showSeatLeft ? false : true;
            }
        } catch (Exception e) {

        }
    }

    // 延迟发送选中的海报位置
    final void postSelectedIndex(int index) {
        // cancelSelectedIndex removes queued 998 messages, so calling it before this leaves just
        // the newest position queued, delivered after 50 ms.
        Message message = new Message();
        message.what = 998;
        message.obj = index;
        mainHandler.sendMessageDelayed(message, 50L);
    }

    /**
     * True while the loading dialog is on screen.
     */
    boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Removes queued 998 messages, repeating until hasMessages reports none.
     */
    final void cancelSelectedIndex() {
        while (mainHandler.hasMessages(998)) {
            mainHandler.removeMessages(998);
        }
    }

    /**
     * Routes clicks from the title bar, the headers, the error view, the login dialog and the
     * empty-schedule footer by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The left title button toggles the favorite: with collectState 1 it sends uncollect
            // request 128, otherwise collect request 125, and the results arrive in the matching
            // handleMessage cases.
            case R.id.base_back_rl:// 收藏和取消收藏

                HashMap<String, Object> params2 = new HashMap<String, Object>();
                params2.put("uid", MyApplication.currentUser.uid);
                params2.put("cinemaid", cinemaId);
                if (collectState == 1) {
                    // 取消收藏
                    RequestHelper.request(CinemaDetailsActivity.this, 128, handler, new Object[]{params2});
                } else {
                    // 收藏
                    RequestHelper.request(CinemaDetailsActivity.this, 125, handler, new Object[]{params2});
                }

                MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_collectclick");
                break;

            // The right title button closes the screen with result code 200 and the collect state
            // in the isDelete extra.
            case R.id.base_menu_rl:// 返回

                intent = new Intent();
                intent.putExtra("isDelete", collectState);
                setResult(200, intent);
                finish();

                break;

            // Three movie header areas share one case through fallthrough; they open the selected
            // poster's movie details when films holds that index.
            case R.id.copy_cinema_enter_linear:
                // 进入电影详情页面
            case R.id.cinema_detail_base_linear:
            case R.id.cinema_detail_base_linear_rl:
                if (films == null || selectedFilmIndex > films.size() - 1) {
                    return;
                }

                startActivity(new Intent(CinemaDetailsActivity.this, MovieDetailActivity.class).putExtra("movieid", films.get(selectedFilmIndex).movieId));
                MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescrenings_page_movienameclick");
                break;

            // Retry hides the error view and picks the request the same way as the 999 result: 8
            // when no films have loaded yet, otherwise 9.
            case R.id.web_error_retry:
                errorContainer.setVisibility(View.GONE);
                showProgressDialog(getString(R.string.wait_loading));
                if (films == null || films.size() == 0) {
                    RequestHelper.request(CinemaDetailsActivity.this, 8, handler, new Object[]{buildRequestParams(1)});
                } else {
                    RequestHelper.request(CinemaDetailsActivity.this, 9, handler, new Object[]{buildRequestParams(2)});
                }
                break;

            // Cancel in the session-expired dialog also closes this screen.
            case R.id.movie_menu_dialog_cancel_btn:
                if (loginErrorDialog != null) {
                    loginErrorDialog.dismiss();
                }
                finish();
                break;

            // Confirm opens the login screen; request code 10 makes onActivityResult reload
            // everything.
            case R.id.movie_menu_dialog_sure_btn:

                startActivityForResult(new Intent(CinemaDetailsActivity.this, LoginActivity.class), 10);
                break;

            case R.id.cinema_detail_address_txt_linear:// 影院地址
                // Address taps open the cinema info dialog unless ClickThrottle reports a rapid
                // click.
                if (!ClickThrottle.isRapidClick()) {
                    showCinemaInfoDialog();
                    MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_cinemainformationclick");
                }
                break;
            case R.id.cinema_detail_cinema_location_icon:
                // 跳转到地图
                openMap();
                MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_cinemalocationclick");
                break;

            // The group-buy header opens the order screen for groupTicket with request code 1,
            // passing the intent's movie id and this cinema.
            case R.id.group_buy_ticket_header_two:// 团购票
                if (!ClickThrottle.isRapidClick() && groupTicket != null) {
                    MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_grouponclick");
                    Intent groupIntent = new Intent(CinemaDetailsActivity.this, GroupBuyCreateOrderActivity.class);
                    groupIntent.putExtra("diffChannelInfo", groupTicket);
                    groupIntent.putExtra("cinemaAddress", cinemaDetails.cinemaAddress);
                    groupIntent.putExtra("cinemaName", cinemaDetails.cinemaName);
                    groupIntent.putExtra("movieId", intentMovieId);
                    groupIntent.putExtra("cinemaId", cinemaId);
                    startActivityForResult(groupIntent, 1);
                }
                break;
            case R.id.no_schedule_btn:
                // 点击日期栏的第二天
                LinearLayout menuContainer = (LinearLayout) dayMenu.getChildAt(0);
                DayScrollView scrollView = (DayScrollView) menuContainer.getChildAt(0);
                LinearLayout dayScrollView = (LinearLayout) scrollView.getChildAt(0);
                dayScrollView.getChildAt(1).performClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the map with the cinema's name, address and coordinates; does nothing before request 8
     * has filled cinemaDetails.
     */
    final void openMap() {
        if (cinemaDetails != null) {
            Intent intent = new Intent(CinemaDetailsActivity.this, MapActivity.class);
            intent.putExtra("cinemaName", cinemaDetails.cinemaName);
            intent.putExtra("cinemaAddress", cinemaDetails.cinemaAddress);
            intent.putExtra("endLatitude", cinemaDetails.latitude);
            intent.putExtra("endLongtitude", cinemaDetails.longitude);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        // Page timing starts here and ends in onPause with the same page names for both analytics
        // agents.
        MobclickAgent.onPageStart("Cinemabug_page");
        TCAgent.onPageStart(this, "CinemaDetailsActivity");
        MobclickAgent.onEvent(CinemaDetailsActivity.this, "Cinemabug_page");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("Cinemabug_page");
        TCAgent.onPageEnd(this, "CinemaDetailsActivity");
        super.onPause();
    }

    /**
     * 登录过期机制
     */
    public void showLoginError(LoginError errorObj) {
        // Builds the session-expired dialog. The content view is set after show() so it replaces
        // the AlertDialog's default layout, and the two buttons are routed to onClick.
        loginErrorDialog = new AlertDialog.Builder(CinemaDetailsActivity.this, R.style.dialog).create();
        loginErrorDialog.show();
        loginErrorDialog.setContentView(R.layout.dialog_reload);
        loginErrorText = (TextView) loginErrorDialog.findViewById(R.id.dalog_location_choose_content);

        // The message names the phone when errorPhone is present, otherwise the nickname.
        if (!TextUtils.isEmpty(errorObj.errorPhone)) {
            loginErrorText.setText("" + AppConstants.appName + "" + errorObj.errorPhone + getString(R.string.login_error_msg));
        } else {
            loginErrorText.setText("" + AppConstants.appName + "" + errorObj.nickName + getString(R.string.login_error_msg));
        }

        loginErrorDialog.findViewById(R.id.movie_menu_dialog_cancel_btn).setOnClickListener(this);
        loginErrorDialog.findViewById(R.id.movie_menu_dialog_sure_btn).setOnClickListener(this);
    }

    /**
     * Shows a bottom dialog as wide as the display with the cinema's name, address, phone and
     * trait list; the location and phone icons get their own listeners. It expects request 8 to
     * have filled cinemaDetails and cinemaTraits.
     */
    public void showCinemaInfoDialog() {
        Dialog dialog = new Dialog(CinemaDetailsActivity.this, R.style.advertise_dialog);
        dialog.show();
        dialog.setContentView(R.layout.dialog_cinema_info_view);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // The width is set after show(), once the dialog window has its attributes.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(params);

        TextView cinemaNameText = (TextView) dialog.findViewById(R.id.cinema_info_dialog_cinema_name);
        cinemaNameText.setText(cinemaDetails.cinemaName);

        TextView cinemaAddressText = (TextView) dialog.findViewById(R.id.cinema_info_dialog_cinema_address);
        cinemaAddressText.setText(cinemaDetails.cinemaAddress);

        ImageView locationIcon = (ImageView) dialog.findViewById(R.id.cinema_info_dialog_location_icon);
        locationIcon.setOnClickListener(new CinemaDetailsRefreshClickListener(CinemaDetailsActivity.this));

        TextView cinemaPhoneText = (TextView) dialog.findViewById(R.id.cinema_info_dialog_phone_view);
        cinemaPhoneText.setText(cinemaDetails.phone);

        RelativeLayout phoneLayout = (RelativeLayout) dialog.findViewById(R.id.cinema_info_dialog_phone_icon);
        phoneLayout.setOnClickListener(new CinemaDetailsPhoneClickListener(CinemaDetailsActivity.this));

        ListView listView = (ListView) dialog.findViewById(R.id.cinema_info__dialog_list_view);
        listView.setAdapter(new CinemaTraitAdapter(CinemaDetailsActivity.this, cinemaTraits));
    }

    /**
     * Expandable adapter over playInfo: each group is a showing and each child is one of its sale
     * channels. Group rows show times, hall, lowest price and recommendation rows, and child rows
     * use one of two layouts chosen by getChildType. Flags set by the activity switch price cells
     * to a loading view while follow-up price requests run.
     */
    class CinemaListAdapter extends BaseExpandableListAdapter {
        final CinemaDetailsActivity activity = CinemaDetailsActivity.this;
        CinemaDetailsInfo playInfo;
        private ArrayList<LeftItem> leftItemList;
        private DecimalFormat df;
        private String childPriceStr;
        private String groupPriceStr;
        private RelativeLayout.LayoutParams layoutParams;
        /**
         * View type codes for child rows; CHILD_TYPE_COUNT tells the list how many recycle pools
         * to keep.
         */
        private int CHILD_TYPE_NORMAL = 0;
        private int CHILD_TYPE_SPECIAL = 1;
        private int CHILD_TYPE_COUNT = 2;
        /**
         * Flags set by the activity. While seatPriceFlag or groupPriceFlag is true, channel rows
         * of typeId 3 or 1 show the loading view instead of the price; goldSeatLoading does the
         * same for gold-seat rows.
         */
        private Boolean seatPriceFlag = false;
        private Boolean groupPriceFlag = false;
        private Boolean cheapTicketFlag = false;
        private Boolean goldSeatLoading = false;
        private Boolean fullPriceFlag = false;
        private Boolean cinemaFlag = false;
        private boolean pendingRefresh = false;
        private ChildButtonClickListener childHolder = new ChildButtonClickListener();

        private CinemaListAdapter() {
        }

        /**
         * Stores the schedule and, when a gold list is given, copies seatLeft into each showing
         * from the first gold item with the same extid. Passing null keeps the previous
         * leftItemList and copies nothing.
         */
        public void setData(CinemaDetailsInfo playInfo, ArrayList<LeftItem> goldList) {
            if (goldList != null) {
                leftItemList = goldList;
                if (goldList.size() > 0) {
                    for (int i = 0; i < playInfo.moviePlayInfos.size(); i++) {
                        for (int j = 0; j < goldList.size(); j++) {
                            if (playInfo.moviePlayInfos.get(i).extid.equals(goldList.get(j).extid)) {
                                playInfo.moviePlayInfos.get(i).seatLeft = goldList.get(j).seatLeft;
                                break;
                            }
                        }
                    }
                }
            }
            this.playInfo = playInfo;
        }

        /**
         * A child uses the special layout when its typeseat, preferencechannel or group field
         * equals 0, and the normal channel layout otherwise.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            int typeId = CHILD_TYPE_NORMAL;
            if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeseat.equals("0")
                    || playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).preferencechannel.equals("0")
                    || playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).group.equals("0")) {
                // 金牌特价推荐
                typeId = CHILD_TYPE_SPECIAL;
            }
            return typeId;
        }

        @Override
        public int getChildTypeCount() {
            return CHILD_TYPE_COUNT;
        }

        @Override
        public int getGroupCount() {
            return playInfo.moviePlayInfos.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return playInfo.moviePlayInfos.get(groupPosition).diffChannelses.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return playInfo.moviePlayInfos.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are positions, so they change whenever the data is replaced.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        /**
         * Binds a showing row. Click targets get their group position as a tag, and the price and
         * compare areas also carry the holder, so ChildButtonClickListener can act without finding
         * the row again.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ChannelViewHolder holder = null;
            // A recycled row keeps its holder in the view tag; a new row inflates the group layout
            // and stores a fresh holder.
            if (convertView == null) {
                holder = new ChannelViewHolder();
                convertView = LayoutInflater.from(CinemaDetailsActivity.this).inflate(R.layout.expandable_group_item_view, null);

                // 放映渠道的holder
                holder.startTimeText = (TextView) convertView.findViewById(R.id.expandable_group_start_time);
                holder.endTimeText = (TextView) convertView.findViewById(R.id.expandable_group_end_time);
                holder.hallTypeText = (TextView) convertView.findViewById(R.id.expandable_group_type);
                holder.hallRoomText = (TextView) convertView.findViewById(R.id.expandable_group_room);
                holder.scrambleLayout = (RelativeLayout) convertView.findViewById(R.id.expand_group_scramble_content);
                holder.cheapTicketLayout = (RelativeLayout) convertView.findViewById(R.id.expand_group_cheap_ticket_content);
                holder.goldSeatIcon = (ImageView) convertView.findViewById(R.id.cinema_detail_group_gold_seat_image);
                holder.preferenceIcon = (ImageView) convertView.findViewById(R.id.cinema_detail_preference_image);
                holder.priceText = (TextView) convertView.findViewById(R.id.expandable_group_money);
                holder.comparePriceText = (TextView) convertView.findViewById(R.id.expandable_group_compair_price);
                holder.seatLinear = (LinearLayout) convertView.findViewById(R.id.expandable_group_tout_preseat_l);
                holder.preseatText = (TextView) convertView.findViewById(R.id.expandable_group_tout_preseat);
                holder.bottomTriangle = (ImageView) convertView.findViewById(R.id.expandable_group_bottom_triangle);
                holder.groupBuyLayout = (RelativeLayout) convertView.findViewById(R.id.expand_group_group_buy_content);
                holder.groupBuyBadge = (ImageView) convertView.findViewById(R.id.cinema_detail_group_buy_image);
                holder.groupBalanceText = (TextView) convertView.findViewById(R.id.expandable_group_group_buy_balance);
                holder.bijiaContainer = (LinearLayout) convertView.findViewById(R.id.cinema_detail_group_bijia_container);
                holder.priceContent = (LinearLayout) convertView.findViewById(R.id.cinema_detail_group_price_content);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.cinema_detail_expand_collapse_icon);
                holder.buyButton = (TextView) convertView.findViewById(R.id.expand_group_view_buy_btn);
                holder.originPriceText = (TextView) convertView.findViewById(R.id.cinema_group_origin_price_view);
                holder.channelIcon = (ImageView) convertView.findViewById(R.id.cinema_detail_min_price_channnel_icon);
                holder.goldSeatText = (TextView) convertView.findViewById(R.id.cinema_detail_group_gold_seat_text);
                holder.cheapTicketText = (TextView) convertView.findViewById(R.id.cinema_detail_group_cheap_ticket_text);
                holder.topLine = convertView.findViewById(R.id.cinema_detail_group_top_line);

                convertView.setTag(holder);
            }

            holder = (ChannelViewHolder) convertView.getTag();

            if (holder != null) {

                // 开始时间
                holder.startTimeText.setText(playInfo.moviePlayInfos.get(groupPosition).playTime);
                // 结束时间
                holder.endTimeText.setText(playInfo.moviePlayInfos.get(groupPosition).endTime + "");

                // 最低价渠道图标
                if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.size() > 0) {
                    ImageLoaderUtils.loadImageByType(CinemaDetailsActivity.this, //
                            playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(0).icon, //
                            holder.channelIcon,//
                            R.color.white, 9);
                }

                // 最低价购票按钮点击监听
                holder.buyButton.setTag(groupPosition);
                // A new listener object is attached on each bind; ChildButtonClickListener tells
                // the targets apart by view id and reads the position from the tag.
                holder.buyButton.setOnClickListener(new ChildButtonClickListener());

                // 原价
                holder.originPriceText.setTag(groupPosition);
                // The showing's maxprice is drawn struck through as the original price, and a
                // CenterLabelOnPreDraw listener is added to the label's tree observer on each
                // bind.
                String originString = "" + playInfo.moviePlayInfos.get(groupPosition).maxprice;
                SpannableString spanString = new SpannableString(originString);
                StrikethroughSpan span = new StrikethroughSpan();
                spanString.setSpan(span, 0, originString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.originPriceText.setText(spanString);
                holder.originPriceText.getViewTreeObserver().addOnPreDrawListener(new CenterLabelOnPreDraw(this, holder));

                // Hall types longer than 8 characters are cut to 8 plus an ellipsis, so IMAX 3D
                // Laser becomes IMAX 3D ....
                if (playInfo.moviePlayInfos.get(groupPosition).hallType.length() > 8) {
                    String language = playInfo.moviePlayInfos.get(groupPosition).hallType.substring(0, 8) + "...";
                    holder.hallTypeText.setText(language);
                } else {
                    holder.hallTypeText.setText(playInfo.moviePlayInfos.get(groupPosition).hallType);
                }

                // 金牌座角标
                if (!TextUtils.isEmpty(playInfo.moviePlayInfos.get(groupPosition).hjicon)) {
                    // Badge icons load only when their URL is non-empty; with an empty URL the
                    // image view is left untouched.
                    ImageLoaderUtils.loadImageSized(CinemaDetailsActivity.this,
                            playInfo.moviePlayInfos.get(groupPosition).hjicon, holder.goldSeatIcon,//
                            ViewUtils.dp2px(MyApplication.getContext(), 18.0F), R.mipmap.defualt_app_icon);
                }

                // 优惠品牌角标
                if (!TextUtils.isEmpty(playInfo.moviePlayInfos.get(groupPosition).benefiticon)) {
                    ImageLoaderUtils.loadImageSized(CinemaDetailsActivity.this, playInfo.moviePlayInfos.get(groupPosition).benefiticon,//
                            holder.preferenceIcon, //
                            ViewUtils.dp2px(MyApplication.getContext(), 18.0F),//
                            R.mipmap.defualt_app_icon);
                }

                // 拼团角标
                if (!TextUtils.isEmpty(playInfo.moviePlayInfos.get(groupPosition).groupicon)) {
                    ImageLoaderUtils.loadImageSized(CinemaDetailsActivity.this,//
                            playInfo.moviePlayInfos.get(groupPosition).groupicon,//
                            holder.groupBuyBadge,//
                            ViewUtils.dp2px(MyApplication.getContext(), 18.0F), R.mipmap.defualt_app_icon);
                }

                holder.hallRoomText.setText(playInfo.moviePlayInfos.get(groupPosition).hallName);

                // 最低价
                df = (DecimalFormat) DecimalFormat.getInstance();
                try {
                    Double groupPrice = Double.parseDouble(playInfo.moviePlayInfos.get(groupPosition).price);
                    df.setMinimumFractionDigits(2);
                    groupPriceStr = df.format(groupPrice);
                    holder.priceText.setText(groupPriceStr);
                } catch (Exception e) {
                }

                // 对比渠道
                if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.size() <= 1) {
                    // <= 1的情况包括无渠道的场次
                    holder.comparePriceText.setText(playInfo.moviePlayInfos.get(groupPosition).channelLabel);
                    // With one channel or none there is nothing to compare, so the channel label
                    // replaces the count, the expand icon is hidden and the group is collapsed.
                    holder.expandIcon.setVisibility(View.GONE);
                    // 隐藏对比渠道
                    CinemaDetailsActivity.this.cinemaListView.collapseGroup(groupPosition);
                } else {
                    // Otherwise the compare cell shows the number of channels.
                    holder.comparePriceText.setText(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.size() + "");
                    holder.expandIcon.setVisibility(View.VISIBLE);
                }

                // Recommendation rows for gold seat, cheap ticket and group buy show only while
                // the group is not in expandedGroups, each with its own text and a click target
                // tagged with the group.
                if (playInfo.moviePlayInfos.get(groupPosition).hasGoldSeat && !expandedGroups.contains(groupPosition)) {
                    // 金牌特价推荐
                    holder.scrambleLayout.setVisibility(View.VISIBLE);
                    holder.scrambleLayout.setTag(groupPosition);
                    holder.scrambleLayout.setOnClickListener(new ChildButtonClickListener());
                    // 金牌还剩几座
                    holder.goldSeatText.setText(playInfo.moviePlayInfos.get(groupPosition).goldSeatText);
                } else {
                    holder.scrambleLayout.setVisibility(View.GONE);
                }

                if (playInfo.moviePlayInfos.get(groupPosition).hasCheapTicket && !expandedGroups.contains(groupPosition)) {
                    // 特价添加
                    holder.cheapTicketLayout.setVisibility(View.VISIBLE);
                    holder.cheapTicketLayout.setTag(groupPosition);
                    holder.cheapTicketLayout.setOnClickListener(new ChildButtonClickListener());
                    holder.cheapTicketText.setText(playInfo.moviePlayInfos.get(groupPosition).cheapTicketText);
                } else {
                    holder.cheapTicketLayout.setVisibility(View.GONE);
                }

                if (playInfo.moviePlayInfos.get(groupPosition).hasGroup && !expandedGroups.contains(groupPosition)) {
                    // 团购推荐
                    holder.groupBuyLayout.setVisibility(View.VISIBLE);
                    holder.groupBuyLayout.setTag(groupPosition);
                    holder.groupBuyLayout.setOnClickListener(new ChildButtonClickListener());
                    holder.groupBalanceText.setText(playInfo.moviePlayInfos.get(groupPosition).groupBuyTicketText);
                } else {
                    holder.groupBuyLayout.setVisibility(View.GONE);
                }

                // The group_position and group_holder tags feed the expand and collapse case of
                // ChildButtonClickListener.
                holder.bijiaContainer.setTag(R.id.group_position, groupPosition);
                holder.bijiaContainer.setTag(R.id.group_holder, holder);

                holder.priceContent.setTag(R.id.group_position, groupPosition);
                holder.priceContent.setTag(R.id.group_holder, holder);

                // The divider above the first showing is hidden.
                if (groupPosition == 0) {
                    holder.topLine.setVisibility(View.GONE);
                } else {
                    holder.topLine.setVisibility(View.VISIBLE);
                }

            }

            return convertView;
        }

        /**
         * Binds a channel row. The layout follows getChildType: the normal layout shows icon,
         * name, formatted price, buy button and a status line, and the special layout shows icon,
         * label and a divider.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            final int curType = getChildType(groupPosition, childPosition);

            // Because getChildTypeCount returns 2, the list hands back a convertView from the same
            // type's pool, so the tag casts below match the layout.
            if (convertView == null) {
                if (curType == CHILD_TYPE_NORMAL) {
                    ChannelViewHolder holder = new ChannelViewHolder();
                    convertView = LayoutInflater.from(CinemaDetailsActivity.this).inflate(R.layout.expandable_child_item_view, null);

                    // 普通渠道holder
                    holder.childIcon = (ImageView) convertView.findViewById(R.id.expandable_child_icon);
                    holder.businessText = (TextView) convertView.findViewById(R.id.expandable_child_buessiness);
                    holder.moneyText = (TextView) convertView.findViewById(R.id.expandable_child_money);
                    holder.bottomDivider = convertView.findViewById(R.id.expandable_child_bottom_view);
                    holder.cornerIcon = (ImageView) convertView.findViewById(R.id.expandable_child_corner);
                    holder.extstrText = (TextView) convertView.findViewById(R.id.movie_group_buying_extstr);
                    holder.loadingLinear = (LinearLayout) convertView.findViewById(R.id.loading_content);
                    holder.priceLinear = (LinearLayout) convertView.findViewById(R.id.price_content);
                    holder.goldLoadingLinear = (LinearLayout) convertView.findViewById(R.id.gold_seat_loading_content);
                    holder.extstrOneText = (TextView) convertView.findViewById(R.id.movie_group_buying_extstr_one);
                    holder.childBuyButton = (TextView) convertView.findViewById(R.id.expand_child_view_buy_btn);

                    convertView.setTag(holder);
                } else {
                    // 特殊栏holder
                    SpecialChannelHolder specialHolder = new SpecialChannelHolder();
                    convertView = LayoutInflater.from(CinemaDetailsActivity.this).inflate(R.layout.expandable_child_special_item_view, null);

                    specialHolder.iconView = (ImageView) convertView.findViewById(R.id.cinema_child_special_channel_icon_view);
                    specialHolder.textView = (TextView) convertView.findViewById(R.id.cinema_child_special_channel_instrument_view);
                    specialHolder.topLine = convertView.findViewById(R.id.cinema_detail_child_top_line_view);

                    convertView.setTag(specialHolder);
                }
            }

            // 加载数据
            if (curType == CHILD_TYPE_NORMAL) {
                ChannelViewHolder holder = (ChannelViewHolder) convertView.getTag();
                if (holder != null) {

                    // 渠道图标
                    ImageLoaderUtils.loadImageSized(CinemaDetailsActivity.this,//
                            playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).icon,
                            holder.childIcon,//
                            ViewUtils.dp2px(MyApplication.getContext(), 18.0F),//
                            R.mipmap.defualt_app_icon);

                    holder.businessText.setText(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeName);

                    // 价格
                    df = (DecimalFormat) DecimalFormat.getInstance();
                    try {
                        // A price that does not parse is shown as its raw text.
                        Double price = Double.parseDouble(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).price);
                        df.setMinimumFractionDigits(2);
                        childPriceStr = df.format(price);
                    } catch (NumberFormatException e) {
                        childPriceStr = playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).price;
                    }
                    holder.moneyText.setText(childPriceStr);

                    // 按钮监听点击事件
                    holder.childBuyButton.setTag(R.id.group_position, groupPosition);
                    // The buy button carries both positions so ChildButtonClickListener can find
                    // the channel.
                    holder.childBuyButton.setTag(R.id.child_position, childPosition);
                    holder.childBuyButton.setOnClickListener(new ChildButtonClickListener());

                    // The first channel shows the corner icon and hides its bottom divider.
                    if (childPosition == 0) {
                        holder.bottomDivider.setVisibility(View.GONE);
                        holder.cornerIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomDivider.setVisibility(View.VISIBLE);
                        holder.cornerIcon.setVisibility(View.GONE);
                    }

                    if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeseat.equals("0")) {
                        // 金牌恢复状态
                        if (goldSeatLoading) {
                            // Gold-seat channels show a loading row while goldSeatLoading is set;
                            // otherwise goldSeatText is shown, unless it is empty or 0.
                            holder.goldLoadingLinear.setVisibility(View.VISIBLE);
                            holder.extstrText.setVisibility(View.GONE);
                        } else {
                            if (playInfo.moviePlayInfos.get(groupPosition).goldSeatText != null && !TextUtils.isEmpty(playInfo.moviePlayInfos.get(groupPosition).goldSeatText)) {
                                if (playInfo.moviePlayInfos.get(groupPosition).goldSeatText.equals("0")) {
                                    holder.extstrText.setVisibility(View.GONE);
                                    holder.goldLoadingLinear.setVisibility(View.GONE);
                                } else {
                                    holder.goldLoadingLinear.setVisibility(View.GONE);
                                    holder.extstrText.setVisibility(View.VISIBLE);
                                    holder.extstrText.setText("" + playInfo.moviePlayInfos.get(groupPosition).goldSeatText + "");
                                    holder.extstrText.setBackgroundColor(0);
                                    holder.extstrText.setTextSize(12.0F);
                                }
                            } else {
                                holder.extstrText.setVisibility(View.GONE);
                                holder.goldLoadingLinear.setVisibility(View.GONE);
                            }
                        }
                    } else if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).preferencechannel.equals("0")) {

                        // 特价添加恢复状态
                        if (!TextUtils.isEmpty(playInfo.moviePlayInfos.get(groupPosition).cheapTicketCount) && !playInfo.moviePlayInfos.get(groupPosition).cheapTicketCount.equals("0")) {
                            // Preferential channels show the remaining cheap-ticket count, or a
                            // sold-out notice when the count is empty or 0.
                            holder.goldLoadingLinear.setVisibility(View.GONE);
                            holder.extstrText.setVisibility(View.VISIBLE);
                            holder.extstrText.setText("" + playInfo.moviePlayInfos.get(groupPosition).cheapTicketCount + "");
                            holder.extstrText.setBackgroundColor(0);
                            holder.extstrText.setTextSize(12.0F);
                        } else {
                            holder.goldLoadingLinear.setVisibility(View.GONE);
                            holder.extstrText.setVisibility(View.VISIBLE);
                            holder.extstrText.setText("特价票已售完");
                            holder.extstrText.setBackgroundColor(0);
                            holder.extstrText.setTextSize(12.0F);
                        }
                    } else {
                        // Other channels show extstr as a highlighted tag when it is present.
                        holder.goldLoadingLinear.setVisibility(View.GONE);
                        if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).extstr != null && !playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).extstr.equals("")) {
                            holder.extstrText.setText(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).extstr);
                            holder.extstrText.setBackgroundResource(R.drawable.shape_movie_child_item_preference);
                            holder.extstrText.setVisibility(View.VISIBLE);
                        } else {
                            holder.extstrText.setVisibility(View.GONE);
                        }
                    }

                    // 不同渠道的活动文本
                    if (!TextUtils.isEmpty(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).extstrone)) {
                        holder.extstrOneText.setVisibility(View.VISIBLE);
                        holder.extstrOneText.setText(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).extstrone);
                    } else {
                        holder.extstrOneText.setVisibility(View.GONE);
                    }

                    // The name color follows the same order as the status line: gold seat, then
                    // preferential, then group, then the default dark gray.
                    if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeseat.equals("0")) {
                        // 金牌
                        holder.businessText.setTextColor(Color.rgb(255, 85, 0));
                    } else if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).preferencechannel.equals("0")) {
                        // 特惠
                        holder.businessText.setTextColor(Color.rgb(255, 2645, 0));
                    } else if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).group.equals("0")) {
                        // 拼团
                        holder.businessText.setTextColor(Color.rgb(255, 2645, 0));
                    } else {
                        holder.businessText.setTextColor(Color.rgb(48, 48, 48));
                    }

                    // Only typeId 1 and 3 channels wait for follow-up prices: 1 while
                    // groupPriceFlag is set and 3 while seatPriceFlag is set. Every other row
                    // shows its price.
                    if (playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId.equals("1")
                            || playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId.equals("3")) {
                        holder.loadingLinear.setVisibility(View.GONE);
                        holder.priceLinear.setVisibility(View.VISIBLE);
                        if ((playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId.equals("1") && groupPriceFlag)) {
                            // 拼团
                            holder.loadingLinear.setVisibility(View.VISIBLE);
                            holder.priceLinear.setVisibility(View.GONE);
                        }
                        if ((playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId.equals("3") && seatPriceFlag)) {
                            // 选座
                            holder.loadingLinear.setVisibility(View.VISIBLE);
                            holder.priceLinear.setVisibility(View.GONE);
                        }
                    } else {
                        holder.loadingLinear.setVisibility(View.GONE);
                        holder.priceLinear.setVisibility(View.VISIBLE);
                    }
                }

            } else {

                // Special rows come from the special pool, so the tag holds a
                // SpecialChannelHolder.
                SpecialChannelHolder specialHolder = (SpecialChannelHolder) convertView.getTag();

                // 渠道图标
                ImageLoaderUtils.loadImageSized(CinemaDetailsActivity.this,//
                        playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).icon,
                        specialHolder.iconView,//
                        ViewUtils.dp2px(MyApplication.getContext(), 18.0F),//
                        R.mipmap.defualt_app_icon);

                specialHolder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);

                // 特殊栏说明
                specialHolder.textView.setText(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).especiallyLabel);

                // The topLine view shows for every channel except the last one of the showing.
                if (childPosition != playInfo.moviePlayInfos.get(groupPosition).diffChannelses.size() - 1) {
                    specialHolder.topLine.setVisibility(View.VISIBLE);
                } else {
                    specialHolder.topLine.setVisibility(View.GONE);
                }

            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The setters only store the flag; rows change after the caller rebinds or notifies the
         * adapter.
         */
        public void setSeatPriceFlag(boolean flag) {
            this.seatPriceFlag = flag;
        }

        public void setGroupPriceFlag(boolean flag) {
            this.groupPriceFlag = flag;
        }

        public void setCheapTicketFlag(boolean flag) {
            this.cheapTicketFlag = flag;
        }

        public void setGoldSeatLoading(boolean flag) {
            this.goldSeatLoading = flag;
        }

        /**
         * One click handler for the adapter's targets, dispatched by view id: child buy buttons,
         * the group's lowest-price button, the three recommendation rows and the price and compare
         * areas that expand a group. Purchase routing mirrors onChildClick, except that the
         * group-level buttons open openAppGuide where the child buy button shows a confirm dialog.
         */
        class ChildButtonClickListener implements View.OnClickListener {
            final CinemaListAdapter adapter = CinemaListAdapter.this;
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.expand_child_view_buy_btn:

                        // The analytics event is logged before the throttle check, so rapid repeat
                        // taps are still logged.
                        int groupPosition = (Integer) v.getTag(R.id.group_position);
                        int childPosition = (Integer) v.getTag(R.id.child_position);

                        HashMap<String, String> googleLabel = new HashMap<String, String>();
                        googleLabel.put("channelName", playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeName);
                        MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_channelticketbuttonclick", googleLabel);

                        // 子list数据条目按钮点击事件
                        if (ClickThrottle.isRapidClick()) {
                            return;
                        }

                        // The copy of the channel list is used only to check that the showing has
                        // channels.
                        ArrayList<DiffChannels> diffChannels = new ArrayList<DiffChannels>();
                        diffChannels.addAll(playInfo.moviePlayInfos.get(groupPosition).diffChannelses);
                        if (diffChannels.size() > 0) {
                            boolean seatFlag = false;
                            boolean appFlag = false;
                            seatFlag = hasSeatChannel(groupPosition);
                            appFlag = ApiRequests.isSupported(playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid);
                            // Supported seat channels of typeids 2, 4, 5 and 7 with extstrApp text
                            // get the confirm dialog; the other supported channels go straight to
                            // the third-party seat screen.
                            if (appFlag && seatFlag) {
                                int typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid;
                                if (typeId == 2 || typeId == 5 || typeId == 7 || typeId == 4) {
                                    if (!TextUtils.isEmpty(CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).extstrApp)) {
                                        String msg = "";
                                        if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 2) {
                                            msg = "";
                                        } else if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 4) {
                                            msg = "";
                                        } else if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 7) {
                                            msg = "";
                                        } else if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 5) {
                                            msg = "";
                                        }
                                        DialogManager.showCustomDialog(CinemaDetailsActivity.this, "", msg, "", "", true, new ChannelPickDialogListener(this, groupPosition, childPosition), null);
                                    } else {
                                        goThirdPartySeat(groupPosition, childPosition);
                                    }
                                } else {
                                    goThirdPartySeat(groupPosition, childPosition);
                                }
                            } else {
                                // Unsupported channels: typeid 10 opens the group-buy order, and
                                // the rest open the redirect web page built from the day menu's
                                // day id.
                                if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid == 10) {// 拼团
                                    openGroupBuy(groupPosition, childPosition);
                                } else {
                                    Intent intent = new Intent(CinemaDetailsActivity.this, NewLightAppPlayer.class);
                                    StringBuilder url = new StringBuilder();
                                    url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
                                    String cinemaId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).cinemaId;
                                    String movieId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).movieId;
                                    String typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeId;
                                    String playid = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).playid;
                                    String dayId = dayMenu != null ? dayMenu.getDayId(selectedDayIndex) : "";

                                    String typeName = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeName;

                                    intent.putExtra("url", String.format(url.toString(), cinemaId, movieId, typeId, dayId, playid, MyApplication.currentUser.uid) + "&" + ApiParams.getParams());
                                    intent.putExtra("text", "");
                                    intent.putExtra("movieid", CinemaDetailsActivity.this.movieId);
                                    intent.putExtra("cinemaid", CinemaDetailsActivity.this.cinemaId);
                                    intent.putExtra("cityid", cityId);

                                    intent.putExtra("playid", CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).playid);
                                    intent.putExtra("typeid", typeId);
                                    intent.putExtra("channelId", CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition).diffChannelses.get(childPosition).typeid);
                                    intent.putExtra("typeName", typeName + "");

                                    startActivity(intent);
                                }
                            }
                        }
                        break;

                    // Gold-seat recommendation: picks the last channel whose typeseat is 0 and
                    // falls back to channel 0 when none matches. Typeseat values 1, 0, 1, 0 pick
                    // index 3.
                    case R.id.expand_group_scramble_content:// 金牌特价
                        HashMap<String, String> goldSeatRecommend = new HashMap<String, String>();
                        goldSeatRecommend.put("typeName", "");
                        MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_activityclick", goldSeatRecommend);

                        if (ClickThrottle.isRapidClick()) {
                            return;
                        }
                        int currentGroupPosition = (Integer) v.getTag();
                        ArrayList<DiffChannels> diffChannels3 = playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses;
                        int childPositionGoldSeatRecommend = 0;
                        for (int i = 0; i < diffChannels3.size(); i++) {
                            if (diffChannels3.get(i).typeseat.equals("0")) {
                                childPositionGoldSeatRecommend = i;
                            }
                        }

                        boolean seatFlag = false;
                        boolean appFlag = false;
                        seatFlag = hasSeatChannel(currentGroupPosition);
                        appFlag = ApiRequests.isSupported(playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).typeid);
                        // Routing matches the lowest-price button, but for the picked gold-seat
                        // channel.
                        if (appFlag && seatFlag) {
                            int typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).typeid;
                            if (typeId == 2 || typeId == 5 || typeId == 7 || typeId == 4) {
                                if (!TextUtils.isEmpty(CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).extstrApp)) {
                                    openAppGuide(currentGroupPosition, childPositionGoldSeatRecommend);
                                } else {
                                    goThirdPartySeat(currentGroupPosition, childPositionGoldSeatRecommend);
                                }
                            } else {
                                goThirdPartySeat(currentGroupPosition, childPositionGoldSeatRecommend);
                            }
                        } else {
                            if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).typeid == 10) {// 拼团
                                openGroupBuy(currentGroupPosition, childPositionGoldSeatRecommend);
                            } else {
                                Intent intent = new Intent(CinemaDetailsActivity.this, NewLightAppPlayer.class);
                                StringBuilder url = new StringBuilder();
                                url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
                                String cinemaId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).cinemaId;
                                String movieId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).movieId;
                                String typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).typeId;
                                String playid = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).playid;
                                String dayId = dayMenu != null ? dayMenu.getDayId(selectedDayIndex) : "";

                                String typeName = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).typeName;

                                intent.putExtra("url", String.format(url.toString(), cinemaId, movieId, typeId, dayId, playid, MyApplication.currentUser.uid) + "&" + ApiParams.getParams());
                                intent.putExtra("text", "");
                                intent.putExtra("movieid", CinemaDetailsActivity.this.movieId);
                                intent.putExtra("cinemaid", CinemaDetailsActivity.this.cinemaId);
                                intent.putExtra("cityid", cityId);

                                intent.putExtra("playid", CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).playid);
                                intent.putExtra("typeid", typeId);
                                intent.putExtra("channelId", CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroupPosition).diffChannelses.get(childPositionGoldSeatRecommend).typeid);
                                intent.putExtra("typeName", typeName + "");

                                startActivity(intent);
                                HashMap<String, String> playClickEvent = new HashMap<String, String>();
                                playClickEvent.put("type", "");
                                TCAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", "", playClickEvent);
                                MobclickAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", playClickEvent);
                            }
                        }

                        break;
                    // Lowest-price button: routes channel 0 of the showing through the same seat,
                    // app-guide, group-buy and web page choices.
                    case R.id.expand_group_view_buy_btn:// 最低价
                        MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_ticketbuttonclick");

                        if (ClickThrottle.isRapidClick()) {
                            return;
                        }

                        int currentGroup = (Integer) v.getTag();
                        ArrayList<DiffChannels> diffChannels2 = new ArrayList<DiffChannels>();
                        diffChannels2.addAll(playInfo.moviePlayInfos.get(currentGroup).diffChannelses);
                        if (diffChannels2.size() > 0) {
                            boolean seatFlag2 = false;
                            boolean appFlag2 = false;
                            seatFlag2 = hasSeatChannel(currentGroup);
                            appFlag2 = ApiRequests.isSupported(playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).typeid);
                            if (appFlag2 && seatFlag2) {
                                int typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).typeid;
                                if (typeId == 2 || typeId == 5 || typeId == 7 || typeId == 4) {
                                    if (!TextUtils.isEmpty(CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).extstrApp)) {

                                        openAppGuide(currentGroup, 0);

                                    } else {
                                        goThirdPartySeat(currentGroup, 0);
                                    }
                                } else {
                                    goThirdPartySeat(currentGroup, 0);
                                }
                            } else {
                                if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).typeid == 10) {// 拼团
                                    openGroupBuy(currentGroup, 0);
                                } else {
                                    Intent intent = new Intent(CinemaDetailsActivity.this, NewLightAppPlayer.class);
                                    StringBuilder url = new StringBuilder();
                                    url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
                                    String cinemaId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).cinemaId;
                                    String movieId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).movieId;
                                    String typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).typeId;
                                    String playid = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).playid;
                                    String dayId = dayMenu != null ? dayMenu.getDayId(selectedDayIndex) : "";

                                    String typeName = CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).typeName;

                                    intent.putExtra("url", String.format(url.toString(), cinemaId, movieId, typeId, dayId, playid, MyApplication.currentUser.uid) + "&" + ApiParams.getParams());
                                    intent.putExtra("text", "");
                                    intent.putExtra("movieid", CinemaDetailsActivity.this.movieId);
                                    intent.putExtra("cinemaid", CinemaDetailsActivity.this.cinemaId);
                                    intent.putExtra("cityid", cityId);

                                    intent.putExtra("playid", CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).playid);
                                    intent.putExtra("typeid", typeId);
                                    intent.putExtra("channelId", CinemaListAdapter.this.playInfo.moviePlayInfos.get(currentGroup).diffChannelses.get(0).typeid);
                                    intent.putExtra("typeName", typeName + "");

                                    startActivity(intent);
                                    HashMap<String, String> playClickEvent = new HashMap<String, String>();
                                    playClickEvent.put("type", "");
                                    TCAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", "", playClickEvent);
                                    MobclickAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", playClickEvent);
                                }
                            }
                        }
                        break;

                    // Cheap-ticket row: picks the last channel with type 8, or channel 0 when none
                    // matches, then routes it like the gold-seat row.
                    case R.id.expand_group_cheap_ticket_content:// 特惠添加
                        HashMap<String, String> goldSeatTag = new HashMap<String, String>();
                        goldSeatTag.put("typeName", "");
                        MobclickAgent.onEvent(CinemaDetailsActivity.this, "Moviescreenings_page_activityclick", goldSeatTag);

                        if (ClickThrottle.isRapidClick()) {
                            return;
                        }
                        int position = (Integer) v.getTag();
                        ArrayList<DiffChannels> diffChannels4 = playInfo.moviePlayInfos.get(position).diffChannelses;
                        int childPositionCheapTicket = 0;
                        for (int i = 0; i < diffChannels4.size(); i++) {
                            if (diffChannels4.get(i).type.equals("8")) {
                                childPositionCheapTicket = i;
                            }
                        }

                        boolean seatFlag3 = false;
                        boolean appFlag3 = false;
                        seatFlag3 = hasSeatChannel(position);

                        appFlag3 = ApiRequests.isSupported(playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).typeid);
                        if (appFlag3 && seatFlag3) {
                            int typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).typeid;
                            if (typeId == 2 || typeId == 5 || typeId == 7 || typeId == 4) {
                                if (!TextUtils.isEmpty(CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).extstrApp)) {

                                    openAppGuide(position, childPositionCheapTicket);
                                } else {

                                    goThirdPartySeat(position, childPositionCheapTicket);
                                }
                            } else {
                                goThirdPartySeat(position, childPositionCheapTicket);
                            }
                        } else {
                            if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).typeid == 10) {// 拼团
                                openGroupBuy(position, childPositionCheapTicket);
                            } else {
                                Intent intent = new Intent(CinemaDetailsActivity.this, NewLightAppPlayer.class);
                                StringBuilder url = new StringBuilder();
                                url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
                                String cinemaId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).cinemaId;
                                String movieId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).movieId;
                                String typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).typeId;
                                String playid = CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).playid;
                                String dayId = dayMenu != null ? dayMenu.getDayId(selectedDayIndex) : "";

                                String typeName = CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).typeName;

                                intent.putExtra("url", String.format(url.toString(), cinemaId, movieId, typeId, dayId, playid, MyApplication.currentUser.uid) + "&" + ApiParams.getParams());
                                intent.putExtra("text", "");
                                intent.putExtra("movieid", CinemaDetailsActivity.this.movieId);
                                intent.putExtra("cinemaid", CinemaDetailsActivity.this.cinemaId);
                                intent.putExtra("cityid", cityId);

                                intent.putExtra("playid", CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).playid);
                                intent.putExtra("typeid", typeId);
                                intent.putExtra("channelId", CinemaListAdapter.this.playInfo.moviePlayInfos.get(position).diffChannelses.get(childPositionCheapTicket).typeid);
                                intent.putExtra("typeName", typeName + "");

                                startActivity(intent);
                                HashMap<String, String> playClickEvent = new HashMap<String, String>();
                                playClickEvent.put("type", "");
                                TCAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", "", playClickEvent);
                                MobclickAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", playClickEvent);
                            }
                        }
                        break;

                    // Group-buy row: opens the order for the last channel whose group is 0, or
                    // channel 0 when none matches.
                    case R.id.expand_group_group_buy_content:// 拼团推介
                        if (ClickThrottle.isRapidClick()) {
                            return;
                        }
                        int positionGroupBuy = (Integer) v.getTag();
                        ArrayList<DiffChannels> diffChannels5 = playInfo.moviePlayInfos.get(positionGroupBuy).diffChannelses;
                        int childPositionGroupBuy = 0;
                        for (int i = 0; i < diffChannels5.size(); i++) {
                            if (diffChannels5.get(i).group.equals("0")) {
                                childPositionGroupBuy = i;
                            }
                        }
                        openGroupBuy(positionGroupBuy, childPositionGroupBuy);

                        break;

                    // Price or compare area: toggles the group's expansion and keeps
                    // expandedGroups in step, so recommendation rows hide while a group is open.
                    case R.id.cinema_detail_group_price_content:
                    case R.id.cinema_detail_group_bijia_container:
                        // 展开对比渠道
                        if (ClickThrottle.isRapidClick()) {
                            return;
                        }
                        int groupPosition2 = (Integer) v.getTag(R.id.group_position);
                        ChannelViewHolder holder = (ChannelViewHolder) v.getTag(R.id.group_holder);

                        if (cinemaListView.isGroupExpanded(groupPosition2)) {
                            cinemaListView.collapseGroup(groupPosition2);
                            holder.expandIcon.setImageResource(R.mipmap.cinema_detail_group_expand_icon);
                            if (expandedGroups.contains(groupPosition2)) {
                                // indexOf gives an int, so remove takes it as a position and drops
                                // that entry rather than looking up the boxed group number.
                                expandedGroups.remove(expandedGroups.indexOf(groupPosition2));
                            }
                        } else {
                            expandedGroups.add(groupPosition2);
                            int lastVisiblePosition = CinemaDetailsActivity.this.cinemaListView.getLastVisiblePosition();
                            int count = CinemaDetailsActivity.this.cinemaListView.getCount();
                            holder.expandIcon.setImageResource(R.mipmap.cinema_detail_group_collapse_icon);
                            // Expansion is animated when the last list item is visible, and done
                            // without animation otherwise.
                            if (count - 1 == lastVisiblePosition) {
                                CinemaDetailsActivity.this.cinemaListView.expandGroup(groupPosition2, true);
                            } else {
                                CinemaDetailsActivity.this.cinemaListView.expandGroup(groupPosition2, false);
                            }

                            // An intent for the redirect page is prepared on every expand, built
                            // with currentDay, and used only when the showing has at most one
                            // channel.
                            Intent intent = new Intent(CinemaDetailsActivity.this, NewLightAppPlayer.class);
                            StringBuilder url = new StringBuilder();
                            url.append(ApiEndpoints.getBaseUrl()).append("movies/redirect?cid=%s&mid=%s&tid=%s&day=%s&playid=%s&uid=%s");
                            String cinemaId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).cinemaId;
                            String movieId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).movieId;
                            String typeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).diffChannelses.get(0).typeId;
                            String playid = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).diffChannelses.get(0).playid;
                            String showDate = currentDay;

                            intent.putExtra("url", String.format(url.toString(), cinemaId, movieId, typeId, showDate, playid, MyApplication.currentUser.uid) + "&" + ApiParams.getParams());
                            intent.putExtra("text", "");
                            intent.putExtra("movieid", CinemaDetailsActivity.this.movieId);
                            intent.putExtra("cinemaid", CinemaDetailsActivity.this.cinemaId);
                            intent.putExtra("cityid", cityId);
                            intent.putExtra("typeid", typeId);
                            intent.putExtra("channelId", CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).diffChannelses.get(0).typeid);

                            // A showing with one channel goes straight to purchase: typeid 0 opens
                            // MovieSelectSeatActivity with code 200, and seat typeids 3, 4 and 101
                            // that ApiRequests supports go to goThirdPartySeat. Anything else
                            // opens the web page. A showing with more channels just expands.
                            if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).diffChannelses.size() <= 1) {
                                HashMap<String, String> playClickEvent = new HashMap<String, String>();
                                if (CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).diffChannelses.get(0).typeid == 0) {
                                    playClickEvent.put("type", "piaofan");
                                    MobclickAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", playClickEvent);
                                    TCAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", "", playClickEvent);
                                    Intent sintent = new Intent(CinemaDetailsActivity.this, MovieSelectSeatActivity.class);
                                    sintent.putExtra("movie_tout", CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2));
                                    sintent.putExtra("movie_tout_time", CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).diffChannelses.get(0).time);
                                    sintent.putExtra("baiduAlert", baiduAlert);
                                    startActivityForResult(sintent, 200);

                                } else {
                                    boolean seatFlag2 = false;
                                    boolean appFlag2 = false;
                                    int channelTypeId = CinemaListAdapter.this.playInfo.moviePlayInfos.get(groupPosition2).diffChannelses.get(0).typeid;
                                    if (channelTypeId == 3 || channelTypeId == 4 || channelTypeId == 101) {
                                        seatFlag2 = true;
                                    }
                                    appFlag2 = ApiRequests.isSupported(channelTypeId);
                                    if (appFlag2 && seatFlag2) {
                                        goThirdPartySeat(groupPosition2, 0);
                                    } else {
                                        playClickEvent.put("type", "");
                                        MobclickAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", playClickEvent);
                                        TCAgent.onEvent(CinemaDetailsActivity.this, "PlaysClick", "", playClickEvent);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Holder for the special child layout: icon, label and divider.
         */
        class SpecialChannelHolder {
            ImageView iconView;
            TextView textView;
            View topLine;
        }

        /**
         * Holder shared by group rows and normal child rows. Group binding fills the time, hall,
         * price, badge and recommendation fields, and child binding fills the icon, name, price,
         * status and loading fields.
         */
        class ChannelViewHolder {
            ImageView goldSeatIcon;
            ImageView preferenceIcon;
            ImageView groupBuyBadge;
            ImageView expandIcon;
            ImageView channelIcon;
            TextView businessText;
            TextView moneyText;
            TextView extstrText;
            TextView seatCountText;
            TextView discountText;
            TextView labelText;
            TextView groupBalanceText;
            TextView originPriceText;
            TextView buyButton;
            TextView goldSeatText;
            TextView cheapTicketText;
            TextView childBuyButton;
            View dividerView;
            View bottomDivider;
            View lineView;
            View topLine;
            RelativeLayout activityLayout;
            RelativeLayout scrambleLayout;
            RelativeLayout cheapTicketLayout;
            RelativeLayout groupBuyLayout;
            TextView startTimeText;
            TextView endTimeText;
            TextView hallTypeText;
            TextView priceText;
            TextView preseatText;
            TextView tipText;
            TextView hallRoomText;
            TextView extstrOneText;
            TextView hintText;
            TextView noteText;
            LinearLayout seatLinear;
            LinearLayout loadingLinear;
            LinearLayout priceLinear;
            LinearLayout goldLoadingLinear;
            LinearLayout tagLinear;
            LinearLayout extraLinear;
            LinearLayout bijiaContainer;
            LinearLayout priceContent;
            TextView comparePriceText;
            ImageView childIcon;
            ImageView cornerIcon;
            ImageView bottomTriangle;
            ImageView arrowIcon;
            ImageView flagIcon;
            ImageView markIcon;
            ImageView badgeIcon;
        }
    }
}

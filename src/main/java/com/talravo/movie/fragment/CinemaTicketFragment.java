/*
 * Shows one movie's header (poster, title, up to three scores, comment count) above a paged list
 * of cinemas that show it in the current city, with region, day and sort filters picked from a
 * popup. The host sets city, position, address, movie and location listener, then calls
 * refreshData. refreshData sends request 4 for the city's regions and request 127 for page 0
 * through RequestHelper, and both answers come back to handleMessage. Later pages are requested
 * from the paging callbacks, and each answer is accepted only when its page number matches
 * pageIndex. Scroll callbacks fade the title bar and swap in a sticky copy of the filter bar once
 * the header scrolls away.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.adapter.CinemaListAdapter3;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.models.CinemaAndTicket;
import com.talravo.movie.models.CinemaDays;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.models.RegionList;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.LocationManager;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.ParallaxScollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that is its own click listener for every clickable view it builds, and a
 * DayMenuCallback whose onDaySelected only changes the sticky-header mode.
 */
public class CinemaTicketFragment extends BaseFragment implements
        View.OnClickListener, DayMenuCallback {
    TextView areaTxt;
    TextView timeTxt;
    TextView orderTxt;
    TextView areaTopTxt;
    TextView timeTopTxt;
    TextView orderTopTxt;
    /**
     * True while a cinema page request is outstanding. tryLoadData returns it, and it is cleared
     * once a page with rows has been added to the list.
     */
    boolean loading = true;
    /**
     * Set through setAddress, which turns null, "null" and empty into the same value; refreshData
     * writes it into the location line.
     */
    String address = "";
    /**
     * Region filter. buildParams sends it only when non-empty, and FilterAdapter highlights the
     * region row whose name equals it.
     */
    String regionName = "";
    /**
     * buildParams only checks this field to decide whether to send a day, but the value it sends
     * is selectedDay, so a day filter needs both set. FilterAdapter compares this field with each
     * day row to highlight it.
     */
    String day = "";
    /**
     * Compared with each sort option row in the popup to mark the chosen one.
     */
    String selectedOption = "";
    String selectedDay = "";
    String unusedText = "";
    private boolean unusedFlag = true;
    private String movieId = "";
    String cityName = "";
    /**
     * Stays null until setCity finds the city or setCityIfEmpty supplies an id; while null,
     * refreshData reports an error and requestCinemas sends nothing.
     */
    private String cityId;
    /**
     * City of the most recent cinema request, written inside buildParams mode 3. refreshData
     * compares it with cityId to tell whether the city changed.
     */
    private String lastCityId = "";
    /**
     * Regions of the current city, with an "all" entry always at index 0 after message 4.
     */
    private ArrayList<RegionList> regionList = new ArrayList<RegionList>();
    /**
     * Show days for the popup, replaced only when a response brings a non-empty day list.
     */
    private ArrayList<CinemaDays> dayList = new ArrayList<CinemaDays>();
    /**
     * Sent together with latitude as "latitude,longitude" in the pos parameter of list and search
     * requests.
     */
    private double longitude;
    private double latitude;
    /**
     * Sent as the order parameter of every cinema request.
     */
    String sortOrder = "pos";
    PopupWindow popupWindow;
    Animation.AnimationListener animListener = new CinemasAnimationListener(this);
    /**
     * Number of the next page expected. A cinema response is accepted only when its page string
     * equals this value, and acceptance increments it.
     */
    int pageIndex = 0;
    /**
     * Set by onDaySelected. Any non-zero value keeps the sticky filter bar and title shown
     * whatever the scroll position.
     */
    int scrollMode = 0;
    private float scaleFactor = 1.0F;
    float startY = 0.0F;
    /**
     * 根布局
     */
    private RelativeLayout rootLayout;

    /**
     * Rows are, in order, the movie header, the inline filter bar, the cinema rows, then the
     * footer. getHeaderHeight and the filter-tab scroll distance rely on that order.
     */
    ParallaxScollListView cinemaListView;
    private View popupView;
    private ListView popupList;
    private FilterAdapter filterAdapter;
    View footerView;

    private TextView footerText;

    private RelativeLayout popupCloseRl;
    /**
     * Null until the first accepted page. It then holds that page's collected cinemas first, then
     * its regular cinemas, and later pages append in the same order.
     */
    private ArrayList<Object> listData;
    /**
     * Last accepted cinema response; the sticky header and the title text read the movie name from
     * it.
     */
    private CinemaAndTicket movieTicket;

    /**
     * 目标高度=720
     */
    private static final int BASE_HEIGHT = 720;
    /**
     * 目标宽度=400
     */
    private static final int BASE_WIDTH = 400;

    /**
     * Created once, on the first accepted page, around listData. Later pages only notify it.
     */
    CinemaListAdapter3 cinemaAdapter;
    /**
     * Regular cinemas of the first accepted page. handleMessage forwards messages to the base
     * class only while this is null or empty.
     */
    ArrayList<CinemaV2> cinemas;
    private TextView pullText;
    private TextView commentCountTv;
    private LinearLayout commentCountContainer;
    float unusedOffset;
    String cinemaDetailDay = "";
    float lastScrollY;
    ImageView predictImage;
    private Animation locationAnimation;

    RelativeLayout titleContentRl;
    private RelativeLayout nowLocationRl;

    RelativeLayout menuRl;
    private TextView menuBtn;

    LocationManager locationHelper;

    BDLocationListener locationListener;

    TextView middleTitle;

    ImageView movieImage;
    private View rootView;
    /**
     * 第二个list头
     */
    LinearLayout listHeaderTwo;
    /**
     * 电影详情RL
     */
    RelativeLayout movieDetailRl;
    private TextView movieNameTv;

    private TextView noDataText;

    private LoadMoreScrollListener scrollListener;
    ImageView topShadowImage;
    private TextView nowLocationTxt;
    RelativeLayout titleContentAllRl;
    RelativeLayout titleAllRl;
    RelativeLayout backRl;
    /**
     * 评分容器
     */
    private LinearLayout allGradeContent;
    /**
     * 猫眼分数容器
     */
    private LinearLayout maoyanGradeContent;
    /**
     * 猫眼分数
     */
    private TextView maoyanGrade;
    /**
     * 豆瓣分数容器
     */
    private LinearLayout doubanGradeContent;
    /**
     * 豆瓣分数
     */
    private TextView doubanGrade;
    /**
     * mTime分数容器
     */
    private LinearLayout timeGradeContent;
    /**
     * mTime分数
     */
    private TextView timeGrade;
    private TextView backBtn;
    /**
     * 错误显示
     */
    private View errorContainer;
    private View errorContainer2;
    /**
     * Subtracted from the header height both in the sticky-header threshold of onScrolled and in
     * the scroll distance of the inline filter tabs.
     */
    int headerOffset;
    private ImageView locationImage;
    private LinearLayout unusedLayout1;
    private TextView unusedTxt1;
    private LinearLayout unusedLayout2;
    private TextView unusedTxt2;
    ImageView dateTopArrow;
    private TextView unusedTxt3;
    ImageView distanceTopArrow;
    private TextView unusedTxt9;
    private TextView unusedTxt4;
    ImageView areaTopArrow;
    private RelativeLayout unusedRl1;

    /**
     * Inflates the layout and keeps it in rootView before initViews, because initViews looks every
     * view up from that field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cinema_ticket,
                container, false);
        rootView = view;
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("Cinemachoose_page");
        MobclickAgent.onEvent(getActivity(), "Cinemachoose_page");
    }

    /**
     * Binds views from three sources: the movie header and the inline filter bar, which are
     * inflated separately and added as list headers, and the fragment layout, which holds the
     * title bar, sticky filter bar, location line and error views. Headers and footer are added
     * before handleMessage first sets an adapter.
     */
    private void initViews() {
        View view = rootView;
        View headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.cinema_ticket_header, null);
        View listHead = LayoutInflater.from(getActivity()).inflate(
                R.layout.cinema_list_head, null);
        movieDetailRl = (RelativeLayout) headerView.findViewById(R.id.movie_ticket_go_detail);
        movieDetailRl.setOnClickListener(this);
        movieNameTv = (TextView) headerView.findViewById(R.id.movie_detail_name);
        movieImage = (ImageView) headerView
                .findViewById(R.id.movie_detail_image_icon);


        /***
         * 评分容器
         */
        allGradeContent = (LinearLayout) headerView.findViewById(R.id.cinema_ticket_frag_all_grade_content);
        /***
         * 猫眼分数容器
         */
        maoyanGradeContent = (LinearLayout) headerView.findViewById(R.id.cinema_ticket_frag_maoyan_grade_content);
        maoyanGrade = (TextView) headerView.findViewById(R.id.cinema_ticket_frag_maoyan_grade);
        /***
         * 豆瓣分数容器
         */
        doubanGradeContent = (LinearLayout) headerView.findViewById(R.id.cinema_ticket_frag_douban_grade_content);
        doubanGrade = (TextView) headerView.findViewById(R.id.cinema_ticket_frag_douban_grade);
        /***
         * mTime分数容器
         */
        timeGradeContent = (LinearLayout) headerView.findViewById(R.id.cinema_ticket_frag_time_grade_content);
        timeGrade = (TextView) headerView.findViewById(R.id.cinema_ticket_frag_time_grade);

        commentCountTv = (TextView) headerView.findViewById(R.id.cinema_ticket_frag_comment_count_tv);
        commentCountContainer = (LinearLayout) headerView.findViewById(R.id.cinema_ticket_frag_comment_count_container);

        // The inline filter texts scroll the list before opening a popup, while the top copies
        // bound below open it at once; onClick tells them apart by id.
        areaTxt = (TextView) listHead.findViewById(R.id.txt_cinema_area);
        areaTxt.setOnClickListener(this);
        timeTxt = (TextView) listHead.findViewById(R.id.txt_cinema_time);
        timeTxt.setOnClickListener(this);
        orderTxt = (TextView) listHead.findViewById(R.id.txt_cinema_order);
        orderTxt.setOnClickListener(this);
        listHeaderTwo = (LinearLayout) view.findViewById(R.id.cinema_list_header_two);
        areaTopTxt = (TextView) view.findViewById(R.id.txt_cinema_area_top);
        areaTopArrow = (ImageView) view.findViewById(R.id.cinema_header_area_top);
        areaTopTxt.setOnClickListener(this);
        timeTopTxt = (TextView) view.findViewById(R.id.txt_cinema_time_top);
        dateTopArrow = (ImageView) view.findViewById(R.id.cinema_header_date_top);
        timeTopTxt.setOnClickListener(this);
        orderTopTxt = (TextView) view.findViewById(R.id.txt_cinema_order_top);
        distanceTopArrow = (ImageView) view.findViewById(R.id.cinema_header_distance_top);
        orderTopTxt.setOnClickListener(this);

        middleTitle=(TextView)view.findViewById(R.id.cinema_ticket_frg_middle_title);

        titleContentAllRl = (RelativeLayout) view.findViewById(R.id.cinema_ticket_frg_title_content_all_rl);

        titleContentRl = (RelativeLayout) view.findViewById(R.id.cinema_ticket_frg_title_content);

        titleAllRl = (RelativeLayout) view.findViewById(R.id.cinema_ticket_frg_title_all_rl);


        nowLocationTxt = (TextView) this.rootView.findViewById(R.id.cinema_ticket_now_location_txt);
        locationImage = (ImageView) this.rootView.findViewById(R.id.cinema_ticket_location_image);
        topShadowImage = (ImageView) this.rootView.findViewById(R.id.cinema_ticket_frg_top_shadow_image);
        locationImage.setOnClickListener(this);
        nowLocationTxt.setText("当前位置：定位中...");

        menuRl = (RelativeLayout) view.findViewById(R.id.cinema_ticket_frg_menu_rl);
        menuRl.setOnClickListener(this);

        backRl = (RelativeLayout) view.findViewById(R.id.cinema_ticket_frg_back_rl);
        backRl.setOnClickListener(this);

        menuBtn = (TextView) view.findViewById(R.id.cinema_ticket_frg_menu_btn);
        // Passing no text makes setMenuButton use the icon as the button background.
        setMenuButton(R.drawable.player_back_selector, null);

        backBtn = (TextView) view.findViewById(R.id.cinema_ticket_frg_back_btn);
        // Same rule as the menu button: with no text the search icon becomes the background.
        setBackButton(R.drawable.selector_icon_base_search, null);


        predictImage = (ImageView) view
                .findViewById(R.id.pop_cinema_ticket_choose_predit);
        cinemaListView = (ParallaxScollListView) view
                .findViewById(R.id.cinema_and_ticket_list_view);
        rootLayout = (RelativeLayout) view
                .findViewById(R.id.cinema_ticket_frag_all_rl);
        noDataText = (TextView) view
                .findViewById(R.id.cinema_ticket_list_no_data_txt);
        // The location refresh animation's listener is attached here; the location image click
        // only starts the animation.
        locationAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_cinema_now_location_refresh);
        locationAnimation.setAnimationListener(animListener);
        // The scroll listener gets this fragment, so the fragment's paging and scroll callbacks
        // can run as the list moves.
        scrollListener = new LoadMoreScrollListener(this);
        cinemaListView.setOnScrollListener(scrollListener);

        errorContainer = view.findViewById(R.id.web_error_container);
        errorContainer2 = view.findViewById(R.id.web_error_container2);
        View retry = view.findViewById(R.id.web_error_retry);
        // Passes the content root, both error containers and the retry view to the base class.
        bindViews(rootLayout, errorContainer, errorContainer2, retry);

        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);
        // The footer shows the loading and end-of-list state; handleMessage and onPageSelected
        // toggle it.
        footerView.setBackgroundResource(R.color.main_fragment_cinema_bg);
        cinemaListView.addHeaderView(headerView);
        cinemaListView.addHeaderView(listHead);
        cinemaListView.addFooterView(footerView);

        // Location is not started here. showLoadingView starts it with the listener given to
        // setLocationListener.
        locationHelper = LocationManager.getInstance();
        // This dialog stays up until the first cinema response or an error message dismisses it.
        showLoadingDialog(getString(R.string.wait_loading));
        // The pre-draw listener measures the title area once it has been laid out.
        titleContentAllRl.getViewTreeObserver().addOnPreDrawListener(new CinemasTopInsetListener(this));


    }

    /**
     * Builds request parameters by mode: 1 is a paged list by position, 2 is city only (the region
     * request), 3 is the full filtered cinema query; any other flag gives an empty map. Example in
     * mode 3 with cityId "1", page 2, latitude 31.2, longitude 121.4 and no region, day or movie:
     * cityid "1", order "pos", uid, pos "31.2,121.4", page 2, step "10", hasmovie "1".
     */
    private HashMap<String, Object> buildParams(int requestFlag, int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (requestFlag == 1) {
            params.put("cityid", cityId);
            params.put("step", "10");
            params.put("page", page);
            params.put("pos", latitude + "," + longitude);
        } else if (requestFlag == 2) {
            params.put("cityid", cityId);
        } else if (requestFlag == 3) {
            params.put("cityid", cityId);
            // Recording the city here lets refreshData see on its next call whether the city
            // changed since the last cinema request.
            lastCityId = cityId;
            if (!regionName.equals("")) {
                params.put("regionname", regionName);
            }

            if (!day.equals("")) {
                params.put("day", selectedDay);
            }
            params.put("order", sortOrder);
            // Needs a non-null current user in MyApplication, or building the map throws.
            params.put("uid",
                    MyApplication.currentUser.uid);
            params.put("pos", latitude + "," + longitude);
            params.put("page", page);
            params.put("step", "10");
            params.put("hasmovie", "1");
            if (!movieId.equals("")) {
                params.put("movieid", movieId);
            }
        }
        return params;
    }

    /**
     * Dispatches by message code: 4 for regions, 127 for a page of cinemas, 9999 for the delayed
     * parallax setup, and the error code. It runs on the fragment's handler, the target of every
     * request here.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                regionList = (ArrayList<RegionList>) msg.obj;
                // The "all" entry's region name equals regionName's unfiltered value, so it is the
                // highlighted row while no region is chosen.
                RegionList all = new RegionList();
                all.cityid = "-1";
                all.regionname = "";
                regionList.add(0, all);
                break;

            case 127:
                movieTicket = (CinemaAndTicket) msg.obj;
                // Drops late or repeated pages. With pageIndex 2, a response for page "1" is
                // ignored, while page "2" is handled and moves pageIndex to 3.
                if (movieTicket.page.equals(pageIndex + "")) {
                    pageIndex++;

                    // A fresh page 0 empties the old rows but keeps the list and adapter, so it is
                    // handled by the appending branch below.
                    if (movieTicket.page.equals("0")) {
                        if (listData != null)
                            listData.clear();

                    }
                    if (movieTicket != null) {
                        showMovieInfo(movieTicket);
                        if (movieTicket.cinemaDayses != null) {
                            // A blank day entry is put first as the "all days" choice, and the old
                            // days are dropped only when new ones arrived.
                            if (movieTicket.cinemaDayses.size() > 0) {
                                CinemaDays temp = new CinemaDays();
                                temp.dayTag = "";
                                temp.day = "";
                                movieTicket.cinemaDayses.add(0, temp);
                                dayList.clear();

                            }
                            dayList.addAll(movieTicket.cinemaDayses);
                        }
                        // First accepted page: builds listData, marks the collected cinemas and
                        // puts them ahead of regular ones, then creates and attaches the adapter.
                        if (listData == null) {
                            listData = new ArrayList<Object>();
                            listData.clear();
                            if (movieTicket.cinemaV2s.size() > 0) {

                            }
                            if (movieTicket.collection != null) {
                                if (movieTicket.collection.collection.size() > 0) {
                                    for (int i = 0; i < movieTicket.collection.collection
                                            .size(); i++) {
                                        movieTicket.collection.collection.get(i)
                                                .setIsCollected(true);
                                    }

                                    listData.addAll(movieTicket.collection.collection);
                                }
                            }
                            if (movieTicket.cinemaV2s != null) {
                                if (movieTicket.cinemaV2s.size() > 0) {
                                    listData.addAll(movieTicket.cinemaV2s);
                                }
                            }

                            // The adapter gets the movie, city and chosen day, presumably for what
                            // its rows open.
                            cinemas = movieTicket.cinemaV2s;
                            cinemaAdapter = new CinemaListAdapter3(
                                    getActivity(), listData);
                            cinemaAdapter.setMovieId(movieId);
                            cinemaAdapter.setCityId(cityId);
                            cinemaAdapter.setDetailDay(selectedDay);
                            cinemaListView.setAdapter(cinemaAdapter);

                            // Fixes the list height to its content after the first adapter is set.
                            ListViewUtils.setListViewHeight(cinemaAdapter,
                                    cinemaListView);

                            titleContentAllRl.setVisibility(View.VISIBLE);
                            loading = false;

                        } else {
                            // Empty page: the footer is shown and the scroll listener is flagged
                            // as loading. The adapter is only notified when every row already fits
                            // on screen.
                            if (movieTicket.cinemaV2s.size() == 0 && (movieTicket.collection == null || movieTicket.collection.collection.size() == 0)) {
                                if (cinemaListView.getChildCount() == cinemaListView.getCount()) {
                                    scrollListener.setLoading(true);
                                    footerView.setVisibility(View.VISIBLE);
                                    footerText.setText("");
                                    cinemaAdapter.notifyDataSetChanged();

                                } else {
                                    scrollListener.setLoading(true);
                                    footerText.setText("");
                                    footerView.setVisibility(View.VISIBLE);
                                }
                            } else if (movieTicket.cinemaV2s.size() > 0 || movieTicket.collection != null && movieTicket.collection.collection.size() > 0) {
                                if (movieTicket.cinemaV2s.size() > 0) {

                                }
                                if (movieTicket.collection != null) {
                                    if (movieTicket.collection.collection.size() > 0) {
                                        for (int i = 0; i < movieTicket.collection.collection
                                                .size(); i++) {
                                            movieTicket.collection.collection.get(i)
                                                    .setIsCollected(true);
                                        }

                                        listData.addAll(movieTicket.collection.collection);
                                    }
                                }
                                if (movieTicket.cinemaV2s != null) {
                                    if (movieTicket.cinemaV2s.size() > 0) {
                                        listData.addAll(movieTicket.cinemaV2s);
                                    }
                                }
                                cinemaAdapter.setMovieId(movieId);
                                cinemaAdapter.setCityId(cityId);
                                cinemaAdapter.setDetailDay(selectedDay);
                                loading = false;

                                cinemaAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                    // After a first page or an empty page, the list is measured again on its next
                    // pre-draw.
                    if (movieTicket.page.equals("0") || movieTicket.cinemaV2s.size() == 0)
                    {
                        cinemaListView.getViewTreeObserver()
                                .addOnPreDrawListener(new ListHeightListener(this));
                    }
                    dismissLoadingDialog();
                    if (!movieId.equals("")) {
                        dismissLoadingDialog();
                    }
                    // Shows the no-data text when no rows remain, for example when a refreshed
                    // page 0 came back empty.
                    if (listData.size() > 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.VISIBLE);
                        cinemaAdapter.notifyDataSetChanged();
                    }

                }
                break;

            // Posted by showMovieInfo 2.5 s after a page is shown. It enables the parallax zoom on
            // the poster with ratio 1.5.
            case 9999:
                cinemaListView.setZoomRatio(1.5);
                cinemaListView.setParallaxImageView(movieImage);
                break;
            // Also posted by refreshData when no city id is known. It shows the footer, a toast
            // and ends the loading dialog.
            case RequestHelper.ERROR_TEXT_WHAT:
                if (footerText != null && footerView != null) {
                    footerText.setText("");
                    footerView.setVisibility(View.VISIBLE);
                }
                ToastUtils.showToast("");
                dismissLoadingDialog();
                break;
            default:
                break;
        }

        // Once a first page with regular cinemas exists, messages are no longer passed to the base
        // class.
        if (cinemas == null || cinemas.size() == 0) {
            super.handleMessage(msg);
        }
    }

    /**
     * Fills the header from a response and hides each score block whose value is empty.
     */
    private void showMovieInfo(CinemaAndTicket movieTicket) {
        // 记录未显示的评分个数，三个都没有时隐藏评分容器
        int avgCandidate = 1;
        ImageLoaderUtils.loadImageByType(getActivity(), movieTicket.scenes,
                movieImage, R.mipmap.movie_big_defualt_app_icon, 1);
        middleTitle.setText(movieTicket.moviename);
        allGradeContent.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(movieTicket.maoyanusergrade)){
            maoyanGradeContent.setVisibility(View.VISIBLE);
            maoyanGrade.setText(movieTicket.maoyanusergrade);
            avgCandidate--;
        }else{
            maoyanGradeContent.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(movieTicket.doubangrade)){
            doubanGradeContent.setVisibility(View.VISIBLE);
            doubanGrade.setText(movieTicket.doubangrade);
        }else{
            doubanGradeContent.setVisibility(View.GONE);
            avgCandidate++;
        }
        if(!TextUtils.isEmpty(movieTicket.mtimegrade)){
            timeGradeContent.setVisibility(View.VISIBLE);
            timeGrade.setText(movieTicket.mtimegrade);
        }else{
            timeGradeContent.setVisibility(View.GONE);
            avgCandidate++;
        }
        if(avgCandidate == 3){
            allGradeContent.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(movieTicket.commentCount)){
            commentCountContainer.setVisibility(View.VISIBLE);
            commentCountTv.setText(movieTicket.commentCount);
        }else{
            commentCountContainer.setVisibility(View.GONE);
        }

        // Sent again for every accepted page, so the parallax setup is repeated each time.
        handler.sendEmptyMessageDelayed(9999, 2500);
    }

    /**
     * Starts location with whatever listener setLocationListener stored, so that call has to come
     * first.
     */
    @Override
    protected void showLoadingView() {
        super.showLoadingView();
        showLoadingDialog(getString(R.string.wait_loading));
        locationHelper.startLocation(locationListener);

    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    /**
     * Requests the given page. Page 1 leaves pageIndex alone, since after page 0 is accepted
     * pageIndex is already 1; any other number overwrites pageIndex so that page's answer passes
     * the page check.
     */
    @Override
    public void onPageSelected(int pageIndex) {
        loading = true;
        footerText.setText("");
        footerView.setVisibility(View.VISIBLE);
        if (pageIndex != 1)
            this.pageIndex = pageIndex;
        requestCinemas(pageIndex);
    }

    /**
     * Sends the mode 3 cinema query for a page; nothing is sent while cityId is null. Both
     * branches build the same request.
     */
    private void requestCinemas(int page) {
        if (cityId != null) {

            if (regionName.equals("")) {
                RequestHelper
                        .request(getActivity(), 127, handler, new Object[]{buildParams(3, page)});
            } else if (!regionName.equals("")) {
                RequestHelper.request(getActivity(), 127, handler,
                        new Object[]{buildParams(3, page)});

            }
        }
    }

    /**
     * Reports whether a page request is still outstanding.
     */
    @Override
    public boolean tryLoadData() {

        return loading;
    }

    /**
     * Sends alpha messages only while the scroll is within the title height or has just left it.
     * It then shows or hides the sticky bar at the threshold: poster height minus title bar height
     * minus headerOffset.
     */
    @Override
    public void onScrolled(float scrollY) {

        if (scrollY <= titleContentRl.getHeight() || lastScrollY < titleContentRl.getHeight()) {
            sendScrollMessage(scrollY);
        }
        if (scrollMode == 0) {

            // Example: poster 600, title bar 100, headerOffset 50 gives a threshold of 450. At 400
            // the sticky bar is hidden (only when the first visible row is the header); at 450 it
            // is shown if a response exists.
            if (scrollY < movieImage.getHeight() - titleAllRl.getHeight() - headerOffset) {
                if (scrollListener != null && cinemaListView != null && cinemaListView.getFirstVisiblePosition() == 0) {
                    listHeaderTwo.setVisibility(View.INVISIBLE);
                    ((CinemasActivity)getActivity()).setTitleText("");
                }

            } else if (scrollY >= movieImage.getHeight() - titleAllRl.getHeight() - headerOffset) {
                if (movieTicket != null) {
                    listHeaderTwo.setVisibility(View.VISIBLE);
                    ((CinemasActivity)getActivity()).setTitleText(movieTicket.moviename);
                }

            }
        } else {
            if (movieTicket != null) {
                listHeaderTwo.setVisibility(View.VISIBLE);
                ((CinemasActivity)getActivity()).setTitleText(movieTicket.moviename);
            }
        }


    }

    @Override
    public void onDaySelected(int type) {
        scrollMode = type;
    }

    /**
     * Hands the scroll position, cut to an int, to the alpha handler as arg1 of message 80.
     */
    public void sendScrollMessage(float scrollY) {
        Message message = new Message();
        message.what = scrollMessageWhat;
        message.arg1 = (int) scrollY;
        scrollHandler.sendMessage(message);
    }

    /**
     * 滚动消息
     */
    int scrollMessageWhat = 80;
    /**
     * Handles message 80 from sendScrollMessage.
     */
    private Handler scrollHandler = new CinemaAlphaHandler(this);

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Cinemachoose_page");
    }

    /**
     * Has to be called before showLoadingView, which passes this listener to the location manager.
     */
    public void setLocationListener(BDLocationListener listener) {
        locationListener = listener;
    }

    /**
     * 设置当前城市名
     *
     * @param city
     */
    public void setCity(String city) {
        cityName = city;
        CityItem item = CityDao.findByCityName(city);
        if (item == null) {
            item = CityDao.findByCityName(city.replace("", ""));
        }
        if (item != null) {
            cityId = item.cityid;
        }


    }

    /**
     * Used as a fallback: it never replaces an id already resolved by setCity.
     */
    public void setCityIfEmpty(String cityid) {
        if (cityId == null) {
            cityId = cityid;
        }
    }

    /**
     * 设置当前经纬度
     *
     * @param longitude
     * @param latitude
     */
    public void setPosition(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * 设置当前地址
     *
     * @param address
     */
    public void setAddress(String address) {
        // The literal "null" is treated like a missing address.
        if (address == null || address.equals("null") || address.equals("")) {
            this.address = "";
        } else {
            this.address = address;
        }
    }

    /**
     * Empty ids are ignored, so the previous movie stays selected.
     */
    public void setMovieId(String movieId) {
        if (!TextUtils.isEmpty(movieId)) {
            this.movieId = movieId;
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        if (scrollListener != null) {
            scrollListener.setPage(0);
            scrollListener.setLoading(false);
        }
        // Clears the region filter and its label only after a first page exists and the city
        // changed, because regions belong to one city.
        if (cinemas != null) {
            if (!lastCityId.equals(cityId)) {
                areaTxt.setText("");
                regionName = "";
            }
        }
        if (nowLocationTxt != null) {
            nowLocationTxt.setText("" + address);
        }
        if (cityId != null) {
            if (!isHidden()) {
                showLoadingDialog(getString(R.string.wait_loading));
            }

            // Regions are fetched again only on a city change or while none are loaded.
            if (!lastCityId.equals(cityId) || regionList.size() == 0) {
                RequestHelper.request(getActivity(), 4, handler,
                        new Object[]{buildParams(2, 0)});

            }

            // Page 0 is always requested, so refreshData reloads even when nothing changed.
            pageIndex = 0;
            RequestHelper.request(getActivity(), 127, handler,
                    new Object[]{buildParams(3, pageIndex)});

        } else {
            Message msg = new Message();
            msg.what = RequestHelper.ERROR_TEXT_WHAT;
            handler.sendMessage(msg);

        }
    }

    /**
     * Builds a new popup and adapter on every call. flag picks regions (1), days (2) or sort
     * options (3). Both values of type anchor the popup under the top area text, 355 dp tall and
     * full width.
     */
    public void showPopup(int flag, final int type) {
        if (getActivity() == null)
            return;
        popupView = LayoutInflater.from(getActivity()).inflate(
                R.layout.city_area_choose_list, null);
        this.popupList = (ListView) popupView.findViewById(R.id.city_pop_list);
        popupCloseRl = (RelativeLayout) popupView.findViewById(R.id.cinema_list_close);
        popupCloseRl.setOnClickListener(this);
        filterAdapter = new FilterAdapter();
        if (flag == 1) {
            filterAdapter.setRegions(regionList);
            filterAdapter.setType(1);
        } else if (flag == 2) {
            filterAdapter.setDays(dayList);
            filterAdapter.setType(2);
        } else if (flag == 3) {
            ArrayList<String> options = new ArrayList<String>();
            // The popup's sort choices, stored in the adapter's options list.
            options.add("离我最近");
            options.add("价格最低");
            filterAdapter.setOptions(options);
            filterAdapter.setType(3);
        }
        popupList.setAdapter(filterAdapter);

        // Rows enter one after another with an overshoot, each delayed by 0.1 of the row
        // animation's duration.
        Animation popListAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_pop_window_list_view);
        popListAnimation.setInterpolator(new OvershootInterpolator());
        LayoutAnimationController controller = new LayoutAnimationController(popListAnimation);
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        popupList.setLayoutAnimation(controller);

        int screenPx = ViewUtils.dp2px(getActivity(), 355.0F);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, screenPx,
                true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, on older platforms, outside touches and the back
        // key can dismiss a focusable popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The dismiss listener gets this fragment and runs when the popup closes.
        popupWindow.setOnDismissListener(new CinemasDismissListener(this));

        popupWindow.setAnimationStyle(R.style.style_pop_window_animation);
        if (type == 1) {
            popupWindow.showAsDropDown(areaTopTxt, 0, 1);
        } else {
            popupWindow.showAsDropDown(areaTopTxt, 0, 1);
        }

    }

    /**
     * 获取滚动高度
     */
    public int getScrollOffset() {
        int scrollY = 0;
        View c = cinemaListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = cinemaListView.getFirstVisiblePosition();
            int top = c.getTop();

            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * 估算列表总高度：前三个子视图加上其余按第四个子视图的高度计算
     */
    public int getHeaderHeight() {
        int sure = 0;
        View head1 = cinemaListView.getChildAt(0);
        View head2 = cinemaListView.getChildAt(1);
        View head3 = cinemaListView.getChildAt(2);
        View item1 = cinemaListView.getChildAt(3);
        if (head1 != null && head2 != null && head3 != null && item1 != null) {
            int count = cinemaListView.getCount();
            int headHeight = head1.getHeight() + head2.getHeight() + head3.getHeight();
            int all = headHeight + (count - 4) * item1.getHeight();
            sure = all;
        } else if (head1 != null) {
            if (head2 == null) {
                sure = head1.getHeight();
            } else if (head3 == null) {
                sure = head1.getHeight() + head2.getHeight();
            } else {
                sure = head1.getHeight() + head2.getHeight()
                        + head3.getHeight();
            }
        }
        return sure;
    }

    /**
     * The inline filter tabs scroll the list by the header height minus the current offset, title
     * bar and headerOffset, which brings the filter bar under the title. They then post 998, 999
     * or 1000 to clickHandler after 300 ms, the same time the scroll takes. The top tabs mark
     * themselves selected and open their popup at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cinema_area:
                cinemaListView
                        .smoothScrollBy(
                                movieDetailRl.getHeight() - getScrollOffset()
                                        - titleAllRl.getHeight()
                                        - headerOffset, 300);
                Message message1 = new Message();
                message1.what = 998;
                clickHandler.sendMessageDelayed(message1, 300);
                break;
            case R.id.txt_cinema_time:
                cinemaListView
                        .smoothScrollBy(
                                movieDetailRl.getHeight() - getScrollOffset()
                                        - titleAllRl.getHeight()
                                        - headerOffset, 300);
                Message message2 = new Message();
                message2.what = 999;
                clickHandler.sendMessageDelayed(message2, 300);


                break;
            case R.id.txt_cinema_order:
                cinemaListView
                        .smoothScrollBy(
                                movieDetailRl.getHeight() - getScrollOffset()
                                        - titleAllRl.getHeight()
                                        - headerOffset, 300);

                Message message3 = new Message();
                message3.what = 1000;
                clickHandler.sendMessageDelayed(message3, 300);

                break;
            case R.id.movie_ticket_go_detail:
                Intent movieDetailIntent = new Intent(getActivity(),
                        MovieDetailActivity.class);
                // The detail screen receives the current movie id and an empty intro.
                movieDetailIntent.putExtra("movieid", movieId);
                movieDetailIntent.putExtra("intro", "");
                startActivity(movieDetailIntent);
                break;

            case R.id.cinema_list_close:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.txt_cinema_area_top: {
                predictImage.setVisibility(View.VISIBLE);
                areaTopTxt.setSelected(true);
                timeTopTxt.setSelected(false);
                orderTopTxt.setSelected(false);
                areaTopArrow.setSelected(true);
                dateTopArrow.setSelected(false);
                distanceTopArrow.setSelected(false);
                // Region popup; the tap marker is shown for the region and day tabs only.
                showPopup(1, 2);
            }
            break;
            case R.id.txt_cinema_time_top: {
                predictImage.setVisibility(View.VISIBLE);
                areaTopTxt.setSelected(false);
                timeTopTxt.setSelected(true);
                orderTopTxt.setSelected(false);
                areaTopArrow.setSelected(false);
                dateTopArrow.setSelected(true);
                distanceTopArrow.setSelected(false);
                showPopup(2, 2);
            }
            break;
            case R.id.txt_cinema_order_top: {
                areaTopTxt.setSelected(false);
                timeTopTxt.setSelected(false);
                orderTopTxt.setSelected(true);
                areaTopArrow.setSelected(false);
                dateTopArrow.setSelected(false);
                distanceTopArrow.setSelected(true);
                showPopup(3, 2);
            }
            break;
            case R.id.cinema_ticket_frg_menu_rl: {
                // The menu area closes the host activity.
                getActivity().finish();
            }
            break;
            case R.id.cinema_ticket_frg_back_rl: {
                // The search screen receives the city id and the same "latitude,longitude" string
                // used in requests.
                startActivity(new Intent(getActivity(), SearchActivity.class)
                        .putExtra("cityid", this.cityId).putExtra("pos", latitude + "," + longitude));
            }
            break;

            case R.id.cinema_ticket_location_image:

                // The animation's listener, animListener, handles what follows; the click only
                // starts it and resets the text.
                locationImage.startAnimation(locationAnimation);
                nowLocationTxt.setText("当前位置：定位中...");
                break;
            default:
                break;
        }

    }

    /**
     * Popup adapter whose type picks which of its three lists it shows. getItem returns null, so
     * each row instead tags its name view with the position for the click listeners, which receive
     * this adapter.
     */
    class FilterAdapter extends BaseAdapter {
        final CinemaTicketFragment fragment = CinemaTicketFragment.this;
        private int type;
        ArrayList<RegionList> regions = new ArrayList<RegionList>();
        ArrayList<CinemaDays> days = new ArrayList<CinemaDays>();
        ArrayList<String> options = new ArrayList<String>();

        public void setRegions(ArrayList<RegionList> regions2) {
            regions = regions2;
        }

        /**
         * Clears the list it held before, then takes the caller's list by reference.
         */
        public void setDays(ArrayList<CinemaDays> days2) {
            if (days != null) {
                if (days.size() > 0) {
                    days.clear();
                }
            }
            days = days2;
        }

        public void setOptions(ArrayList<String> options) {
            this.options = options;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * An unset or unknown type gives no rows.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (type == 1) {
                count = regions.size();
            } else if (type == 2) {
                count = days.size();
            } else if (type == 3) {
                count = options.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses row views through a ViewHolder. A row is shown orange with a hook when it matches
         * the current region, day or sort choice, and the divider shows only above the first row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.city_pop_choose_item, null);
                holder.nameTv = (TextView) view
                        .findViewById(R.id.city_pop_choose_view);
                holder.hookIcon = (ImageView) view
                        .findViewById(R.id.city_pop_choose_hook);
                holder.lineView = view.findViewById(R.id.city_pop_choose_line);
                view.setTag(holder);
            }
            holder = (ViewHolder) view.getTag();
            if (type == 1) {
                // Region rows match on regionName, so the "all" entry is marked while no region
                // filter is set.
                if (regionName.equals(regions.get(position).regionname)) {
                    holder.nameTv.setTextColor(Color.rgb(255, 85, 0));
                    holder.hookIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.nameTv.setTextColor(Color.rgb(51, 51, 51));
                    holder.hookIcon.setVisibility(View.GONE);
                }
                if (position == 0) {
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    holder.lineView.setVisibility(View.GONE);
                }
                holder.nameTv.setText(regions.get(position).regionname);
                holder.nameTv.setTag(position);
                holder.nameTv
                        .setOnClickListener(new CinemaRegionClickListener(this));
            } else if (type == 2) {
                // Day rows match on the day field, not selectedDay.
                if (day.equals(days.get(position).day)) {
                    holder.nameTv.setTextColor(Color.rgb(255, 85, 0));
                    holder.hookIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.nameTv.setTextColor(Color.rgb(51, 51, 51));
                    holder.hookIcon.setVisibility(View.GONE);
                }
                if (position == 0) {
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    holder.lineView.setVisibility(View.GONE);
                }
                holder.nameTv.setText(days.get(position).day);
                holder.nameTv.setTag(position);
                holder.nameTv.setOnClickListener(new CinemaDayClickListener(this));

            } else if (type == 3) {
                if (selectedOption.equals(options.get(position))) {
                    holder.nameTv.setTextColor(Color.rgb(255, 85, 0));
                    holder.hookIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.nameTv.setTextColor(Color.rgb(51, 51, 51));
                    holder.hookIcon.setVisibility(View.GONE);
                }
                if (position == 0) {
                    holder.lineView.setVisibility(View.VISIBLE);
                } else {
                    holder.lineView.setVisibility(View.GONE);
                }
                holder.nameTv.setText(options.get(position));
                holder.nameTv.setTag(position);
                holder.nameTv.setOnClickListener(new CinemaSortClickListener(this));

            }

            return view;
        }

        class ViewHolder {
            TextView nameTv;
            View lineView;
            ImageView hookIcon;

        }
    }

    /**
     * Receives 998, 999 and 1000 from the inline filter tabs after their scroll.
     */
    private Handler clickHandler = new TabSelectHandler(this);

    /**
     * 设置标题菜单按钮的宽度和内容
     */
    public void setTitleMenu(int icon, String txt, int lenght) {
        float size = getResources().getDimension(R.dimen.base_title_text_size);
        int pixels;
        if (icon != 0) {
            try {
                Drawable drawable = getResources().getDrawable(icon);
                pixels = drawable.getMinimumWidth();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                pixels = 0;
            }
        } else {
            pixels = 0;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuRl.getLayoutParams();
        layoutParams.width = pixels + (int) (size * lenght);
        menuRl.setLayoutParams(layoutParams);
        setMenuButton(icon, txt);
    }

    /**
     * 标题布局的按钮
     */
    public void setMenuButton(int icon, String txt) {
        if (icon != 0) {
            if (!TextUtils.isEmpty(txt)) {
                menuBtn.setText(txt);
                Drawable leftIcon = getResources().getDrawable(icon);
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                menuBtn.setCompoundDrawables(null, null, leftIcon, null);
            } else {
                menuBtn.setText("");
                menuBtn.setBackgroundResource(icon);
            }
        } else {
            if (!TextUtils.isEmpty(txt)) {
                menuBtn.setText(txt);
            }
        }
    }

    /**
     * Same rules as setMenuButton, applied to the search button.
     */
    public void setBackButton(int icon, String txt) {
        if (icon != 0) {
            if (!TextUtils.isEmpty(txt)) {
                backBtn.setText(txt);
                Drawable leftIcon = getResources().getDrawable(icon);
                leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
                backBtn.setCompoundDrawables(null, null, leftIcon, null);
            } else {
                backBtn.setText("");
                backBtn.setBackgroundResource(icon);
            }
        } else {
            if (!TextUtils.isEmpty(txt)) {
                backBtn.setText(txt);
            }
        }
    }


}

/*
 * Shows a paged, filterable list of cinemas for the current city and inserts native ads into it at
 * a fixed rate. The host activity supplies the city, coordinates, location text and optional movie
 * id through the public setters; loadAdConfig or loadData then starts the requests. Every response
 * comes back through handleMessage: the region list (what 4) fills the area popup, and cinema
 * pages (what 193) build or extend the shared listItems behind the adapter. The page counter and
 * loading flag are shared with the load-more scroll listener, which asks for the next page through
 * onPageSelected. The area and sort popups, the city chooser result and pull-to-refresh each reset
 * paging to page 0 before requesting again.
 */
package com.talravo.movie.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.LocationChooseActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.adapter.CinemaListAdapter3;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseFragment;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.loader.AdLoader;
import com.talravo.movie.models.AdverPolicy;
import com.talravo.movie.models.CinemaAndTicket;
import com.talravo.movie.models.CinemaDays;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.models.RegionList;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.LocationManager;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CinemaListFragment extends BaseFragment implements View.OnClickListener, DayMenuCallback {
    /**
     * Coordinates sent to the server as "longitude,latitude" in the "pos" parameter and also
     * passed to the adapter and to search.
     */
    private double latitude;
    private double longitude;

    LinearLayout areaContainer;
    LinearLayout orderContainer;
    /**
     * True while a cinema page request is in flight; onPageSelected will not start another until
     * handleMessage clears it.
     */
    boolean loading = false;

    /**
     * Next page number expected from the server; a 193 response is accepted only when its page
     * string equals this value, and the counter then increments.
     */
    int page = 0;

    private View rootView;
    private RelativeLayout popupCloseLayout;

    private ListView cinemaListView;
    private CinemaListAdapter3 cinemaAdapter;
    PtrFrameLayout refreshLayout;
    private RelativeLayout backLayout;

    private View footerView;
    private TextView footText;
    private ProgressBar footProgress;
    private PopupAdapter popupAdapter;
    PopupWindow popupWindow;
    TextView noDataText;
    ArrayList<CinemaV2> cinemas;
    /**
     * Rows shown by the adapter, mixing collected cinemas, regular cinemas and inserted ads; it is
     * created on the first accepted response and reused afterwards.
     */
    private ArrayList<Object> listItems;
    private View errorContainer;
    private View errorContainer2;

    private ArrayList<RegionList> regionList = new ArrayList<RegionList>();
    private ArrayList<CinemaDays>cinemaDays = new ArrayList<CinemaDays>();


    TextView areaText;
    TextView orderText;
    private LinearLayout contentLayout;

    /**
     * Server sort key; "pos" sorts by distance, and the sort popup switches it to "price".
     */
    String orderBy = "pos";
    private ListView popupList;
    private View popupView;
    private ImageView locationImage;

    private Animation locationAnimation;
    TextView locationText;
    private LinearLayout locationLayout;
    LocationManager locationManager;
    BDLocationListener locationListener;
    private LoadMoreScrollListener scrollListener;

    /**
     * Ads used when adType is 1; adList holds the ads used when adType is 0.
     */
    ArrayList<NativeResponse> nativeAdList;
    ArrayList<NativeADDataRef> adList;
     int adType=0;

    boolean needRefresh = false;

    public static final int MSG_SHOW_ICON = 444;
    ImageView areaArrowIcon;
    private AdverPolicy adPolicy;
    /**
     * Number of list rows between inserted ads; the ad policy can override the default of 5.
     */
    private int adShowRate = 5;
    private Integer requestMode = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup bundle, Bundle saveInstanceState) {

        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
                R.layout.fragment_cinema, bundle, false);
        initViews();
        showLoadingView();
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("Cinemalist_page");
        MobclickAgent.onEvent(getActivity(),"Cinemalist_page");
        Log.d("CinemaFragment", "areaTxt:" + areaText.getText().toString());
        if (loadingView.getVisibility()==View.GONE&&noNetworkView.getVisibility()==View.VISIBLE){
            loadAdConfig();
        }
    }


    private int adIndex=0;


    /**
     * Location is requested only when the refresh-icon spin ends, so a tap on the icon first plays
     * the animation and then queries the location.
     */
    Animation.AnimationListener locationAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            locationManager.requestLocation(locationListener);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Binds header, list, footer and error views, wires pull-to-refresh to loadData and the
     * load-more scroll listener to this fragment, and reports the title height to MovieActivity.
     */
    private void initViews() {

        areaContainer = (LinearLayout) rootView.findViewById(R.id.txt_cinema_area_container);
        orderContainer = (LinearLayout) rootView.findViewById(R.id.txt_cinema_order_container);
        areaContainer.setOnClickListener(this);

        orderContainer.setOnClickListener(this);
        areaText = (TextView) rootView.findViewById(R.id.txt_cinema_area);
        areaText.setFocusable(false);
        orderText = (TextView) rootView.findViewById(R.id.txt_cinema_order);
        areaArrowIcon = (ImageView) rootView.findViewById(R.id.pop_area_choose_predit);
        cinemaListView = (ListView) rootView.findViewById(R.id.cinema_list_view);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.cinema_frag_linear);
        refreshLayout= (PtrFrameLayout) rootView.findViewById(R.id.cinema_rotate_header_list_view_frame);
        noDataText = (TextView) rootView.findViewById(R.id.cinema_list_no_data_txt);
        locationImage = (ImageView) rootView.findViewById(R.id.cinema_now_location_image);
        locationText = (TextView) rootView.findViewById(R.id.cinema_now_location_txt);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.cinema_now_location_linear);
        locationImage.setOnClickListener(this);
        locationText.setText("当前位置：定位中...");
        // The icon animation's end listener issues the location request, so the listener must be
        // attached before the icon can be tapped.
        locationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_cinema_now_location_refresh);
        locationAnimation.setAnimationListener(locationAnimationListener);
        WaveHeader header = new WaveHeader(getActivity());

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to the top and can be pulled
                // down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        scrollListener = new LoadMoreScrollListener(this);
        cinemaListView.setOnScrollListener(scrollListener);

        // error views with a retry button
        errorContainer = rootView.findViewById(R.id.web_error_container);
        errorContainer2 = rootView.findViewById(R.id.web_error_container2);
        View reloadBtn = rootView.findViewById(R.id.web_error_retry);
        bindViews(contentLayout, errorContainer, errorContainer2,reloadBtn);


        // A footer that doubles as a "load more" spinner and an end-of-list marker; it stays
        // hidden until the first page request.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.main_frg_foot_txt, null);
        footText = (TextView) footerView.findViewById(R.id.foot_txt);
        footProgress = (ProgressBar) footerView.findViewById(R.id.foot_progress);
        footerView.setVisibility(View.GONE);
        cinemaListView.addFooterView(footerView);
        locationManager=LocationManager.getInstance();
        showLoadingDialog(getString(R.string.wait_loading));
        titleLayout= (RelativeLayout) rootView.findViewById(R.id.cinema_frg_title_content_all_rl);
        menuLayout = (RelativeLayout) rootView
                .findViewById(R.id.cinema_menu_rl);
        menuButton = (TextView) rootView.findViewById(R.id.cinema_menu_btn);
        menuLayout.setOnClickListener(this);

        backLayout = (RelativeLayout) rootView.findViewById(R.id.cinema_back_rl);
        backButton = (TextView) rootView.findViewById(R.id.cinema_back_btn);
        backLayout.setOnClickListener(this);
        // Runs before every draw of the title bar, so MovieActivity keeps receiving the current
        // title height; returning true lets the draw continue.
        titleLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){

              public boolean onPreDraw(){
                  if (getActivity() instanceof MovieActivity){
                      MovieActivity activity= (MovieActivity) getActivity();
                      activity.setContentFilter(20, 3, titleLayout.getHeight());
                  }
                  return true;
              }
        });

    }

    private RelativeLayout menuLayout;
    private TextView menuButton;
    RelativeLayout titleLayout;
    private String cityId;

    /**
     * Forwards the tab position to MovieActivity when that is the host; under any other activity
     * nothing happens.
     */
    private void selectMainTab(int position) {
        if (getActivity() instanceof MovieActivity) {
            ((MovieActivity) getActivity()).addPendingId(position);
        }
    }

    /**
     * Builds request parameters by kind: 1 is a plain paged list, 2 asks for the city's regions,
     * and 3 is the filtered cinema page used by every list request here. Any other method returns
     * an empty map. For example, with longitude 116.4 and latitude 39.9 "pos" becomes
     * "116.4,39.9".
     */
    private HashMap<String, Object> buildRequestParams(int method, int page) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (method == 1) {
            params.put("cityid", cityId);

            params.put("step", "10");
            params.put("page", page);
            params.put("pos", longitude + "," + latitude);
        } else if (method == 2) {
            params.put("cityid", cityId);
        } else if (method == 3) {
            params.put("cityid", cityId);
            // Recording the city here lets loadData skip reloading regions when the next load is
            // for the same city.
            lastCityId = cityId;
            // An empty region name means all regions, so the parameter is omitted; the popup's
            // sentinel entry has an empty name for this reason.
            if (!regionName.equals("")) {
                params.put("regionname", regionName);
            }
            if (!dayLabel.equals("")) {
                params.put("day", day);
            }
            params.put("order", orderBy);
            params.put("step", "10");
            params.put("page", page);
            params.put("pos", longitude + "," + latitude);
            params.put("uid",  MyApplication.currentUser.uid);
            // The movie id narrows the list to cinemas showing that movie; an empty id leaves the
            // list unfiltered.
            if (!movieId.equals("")) {
                params.put("movieid", movieId);
            }
        }
        return params;
    }



    /**
     * Dispatches request results by message code; cinema pages (193) drive paging, list building
     * and the footer state, and the base handler runs only while no cinema data has arrived.
     */
    @Override
    public void handleMessage(Message msg) {

        // If the loading view is hidden, it is forced visible and the data and no-network views
        // are hidden before the message is handled.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        }
        switch (msg.what) {

            // On a request error, ends any pull-to-refresh, shows the footer without its spinner
            // and closes the loading dialog.
            case RequestHelper.ERROR_TEXT_WHAT:
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (footText != null && footerView != null) {
                    footText.setText("");
                    footerView.setVisibility(View.VISIBLE);
                    footProgress.setVisibility(View.GONE);
                }

                showShortToast("");
                dismissLoadingDialog();
                break;

            // Region list for the area popup; a sentinel entry with cityid "-1" and an empty name
            // goes first so that choosing it clears the region filter.
            case 4: {
                regionList = (ArrayList<RegionList>) msg.obj;
                RegionList cl = new RegionList();
                cl.cityid = "-1";
                cl.regionname = "";
                regionList.add(0, cl);
                break;
            }

            // Cinema page response. When refreshLayout is null the method returns here and skips
            // the base handler.
            case 193: {

                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.refreshComplete();
                        if (cinemas != null) {
                            // A finished pull-to-refresh restarts the scroll listener's paging at
                            // page 0 and lets it load more again.
                            scrollListener.setPage(0);
                            scrollListener.setLoading(false);
                        }
                    }
                    CinemaAndTicket cinemaAndTicket = (CinemaAndTicket) msg.obj;
                    // Responses for any page other than the expected one are ignored, which drops
                    // stale replies after a filter change has reset page to 0.
                    if (cinemaAndTicket.page.equals("" + page))
                    {
                        page++;
                            // A page 0 response replaces the list, so the rows of earlier pages
                            // are dropped first.
                            if (cinemaAndTicket.page.equals("0") && listItems != null) {
                                listItems.clear();
                            }

                            if (cinemaAndTicket != null) {
                                if (cinemaAndTicket.cinemaDayses != null) {
                                    // Day data is replaced only when the response carries some, so
                                    // an empty day list keeps the previous days.
                                    if (cinemaAndTicket.cinemaDayses.size() > 0) {
                                        cinemaDays.clear();
                                    }

                                    cinemaDays.addAll(cinemaAndTicket.cinemaDayses);
                                }
                                // First response: collected cinemas are flagged and placed ahead
                                // of the regular cinemas, then a new adapter is built with the
                                // current movie, city, location and sort.
                                if (listItems == null) {
                                    listItems = new ArrayList<Object>();
                                    listItems.clear();
                                    cinemaAndTicket.cinemaV2s.size();
                                    if (cinemaAndTicket.collection != null && cinemaAndTicket.collection.collection.size() > 0) {
                                        for (int i = 0; i < cinemaAndTicket.collection.collection.size(); i++) {
                                            cinemaAndTicket.collection.collection.get(i).setIsCollected(true);
                                        }
                                        listItems.addAll(cinemaAndTicket.collection.collection);
                                    }
                                    if (cinemaAndTicket.cinemaV2s != null && cinemaAndTicket.cinemaV2s.size() > 0) {
                                        listItems.addAll(cinemaAndTicket.cinemaV2s);
                                    }
                                    cinemas = cinemaAndTicket.cinemaV2s;
                                    cinemaAdapter = new CinemaListAdapter3(getActivity(), listItems);
                                    cinemaAdapter.setMovieId(movieId);
                                    cinemaAdapter.setCityId(cityId);
                                    cinemaAdapter.setLocation(latitude, longitude);
                                    cinemaAdapter.setSortType(orderBy);

                                    cinemaListView.setAdapter(cinemaAdapter);

                                    ListViewUtils.setListViewHeight(cinemaAdapter, cinemaListView);
                                    dismissLoadingDialog();
                                } else if (cinemaAndTicket.cinemaV2s.size() == 0&&(cinemaAndTicket.collection==null||cinemaAndTicket.collection.collection.size()==0)) {

                                        if (cinemaListView.getChildCount() == cinemaListView.getCount()) {
                                            scrollListener.setLoading(true);

                                            footerView.setVisibility(View.GONE);
                                        } else if (cinemaAndTicket.page.equals("0")&&listItems.size()==0) {
                                            scrollListener.setLoading(true);
                                            footerView.setVisibility(View.GONE);
                                        } else {
                                            scrollListener.setLoading(true);
                                            footText.setText("");
                                            footerView.setVisibility(View.VISIBLE);
                                            footProgress.setVisibility(View.GONE);
                                        }
                                } else if (cinemaAndTicket.cinemaV2s.size()>0||(cinemaAndTicket.collection!=null&&cinemaAndTicket.collection.collection.size()>0)) {
                                            if (cinemaAndTicket.collection!=null&&cinemaAndTicket.collection.collection.size() > 0) {
                                                for (int i=0;i<cinemaAndTicket.collection.collection.size();i++){
                                                    cinemaAndTicket.collection.collection.get(i).setIsCollected(true);
                                                }
                                                listItems.addAll(cinemaAndTicket.collection.collection);
                                            }
                                            if (cinemaAndTicket.cinemaV2s!=null&&cinemaAndTicket.cinemaV2s.size()>0) {
                                                listItems.addAll(cinemaAndTicket.cinemaV2s);
                                            }
                                    cinemaAdapter.setMovieId(movieId);
                                    cinemaAdapter.setCityId(cityId);
                                    cinemaAdapter.notifyDataSetChanged();
                                            cinemaAdapter.setSortType(orderBy);

                                    footerView.setVisibility(View.GONE);
                                }
                            }

                            dismissLoadingDialog();

                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.refreshComplete();

                            }
                            if (!movieId.equals("")) {

                                dismissLoadingDialog();
                            }
                            // The empty-data text shows only when no rows at all are left after
                            // this response.
                            if (listItems.size() == 0) {
                                noDataText.setVisibility(View.VISIBLE);
                                cinemaAdapter.notifyDataSetChanged();
                            } else {
                                noDataText.setVisibility(View.GONE);
                            }
                        }

                    // Cleared only on the 193 path that has a refresh layout, so the next page can
                    // be requested.
                    loading = false;
                    break;
                }
                return;
            }

            case MSG_SHOW_ICON:
                areaArrowIcon.setVisibility(View.VISIBLE);
                break;
            // Inserts ads into the current rows; this happens only when a message with this code
            // arrives.
            case 10010:
                insertAds(listItems);
                break;
            default:
                break;
        }

        // Once cinema rows exist, the base handler is no longer called.
        if(cinemas==null||cinemas.size()==0) {
            super.handleMessage(msg);
        }

    }

    // inserts an ad after every adShowRate list items
    private void insertAds(ArrayList<Object> list) {


        for(int i=0;i<list.size();i++){
            int pos=0;
            if (headerCount==0){
                pos=i-1;
            }else if (headerCount>0){
                pos=i-2;
            }
            // pos > 0 keeps an ad out of the first rows, and adding one to adShowRate counts the
            // ad's own slot in each cycle.
            if ((pos+1)%(adShowRate+1)==0&&pos>0){
                if (adType==0){
                    if (!(list.get(i) instanceof NativeADDataRef)
                            &&adList!=null&&adList.size()>0){
                        if (adIndex<adList.size()){
                            list.add(i, adList.get(adIndex));
                            adIndex++;
                            if(adIndex>=adList.size()){
                                loadAds(0);
                            }

                        }
                    }
                }else if (adType==1){
                    if (!(list.get(i) instanceof NativeResponse)
                            &&nativeAdList!=null&&nativeAdList.size()>0){
                        if (adIndex<nativeAdList.size()){
                            list.add(i, nativeAdList.get(adIndex));
                            adIndex++;
                            if(adIndex>=nativeAdList.size()){
                                loadAds(1);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Besides the base loading view, shows the wait dialog, passes position 2 to MovieActivity and
     * starts a location request with the listener set by the host.
     */
    @Override
    protected void showLoadingView(){
        super.showLoadingView();
        showLoadingDialog(getString(R.string.wait_loading));
        selectMainTab(2);
        locationManager.requestLocation(locationListener);
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return false;
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

     String regionName="";
    private String dayLabel="";
    private String day="";
    String sortName="";

    private boolean firstLoad = true;
    private String movieId="";
    /**
     * The listener receives the results of every location request this fragment makes; it must be
     * set before showLoadingView or an icon tap.
     */
    public void setLocationListener(BDLocationListener listener){
        locationListener=listener;
    }

    /**
     * Called by the load-more scroll listener. The footer spinner is shown first, and a request
     * goes out only when the asked index equals the next expected page and no request is in
     * flight.
     */
    @Override
    public void onPageSelected(int index) {
        if (footerView != null&&footProgress!=null) {
            footText.setText("");
            footerView.setVisibility(View.VISIBLE);
            footProgress.setVisibility(View.VISIBLE);

        }

        if (index == page)

        {
            if (!loading) {
                requestCinemaPage(index);
            }
        }
    }

    @Override
    public boolean tryLoadData(){
        return loading;
    }

    @Override
    public void onScrolled(float offset) {
        // Hides the current-location bar once the list has scrolled more than 50 units; nothing
        // here shows it again.
        if (offset>50){
            locationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDaySelected(int index) {

    }

    /**
     * Requests the next filtered page; the page sent is the field page, which the caller has
     * already matched against index. Without a city id nothing is sent, and loading stays true.
     */
    private void requestCinemaPage(int index){
        loading=true;
        if (cityId != null) {
            if (regionName.equals("")) {
                RequestHelper.request(getActivity(), 193, handler, new Object[]{buildRequestParams(3, page)});
            } else if (!regionName.equals("")) {
                RequestHelper.request(getActivity(), 193, handler, new Object[]{buildRequestParams(3, page)});
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(CinemaListFragment.this.getActivity());
        MobclickAgent.onPageEnd("Cinemalist_page");
    }
    /**
     * Resolves the city id from its name; an empty name changes nothing, and an unknown name falls
     * back to id "2".
     */
    public void setCityName(String cityName){
        if (!TextUtils.isEmpty(cityName)) {
            this.cityName = cityName;
            String citId = CityDao.findCityIdByName(cityName);
            if(!TextUtils.isEmpty(citId)){
                this.cityId=citId;
            }else {
                cityId = "2";
            }
        }
    }
    /**
     * Sets the city id only if none is set yet, so a later call never overrides a city already
     * chosen.
     */
    public void initCityId(String cityId){
        if (this.cityId==null){
            this.cityId=cityId;
        }
    }
    public void setPosition(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }
    /**
     * Null, empty and the literal "null" all become an empty location string.
     */
    public void setCurrentLocation(String currentLocation) {
        if (currentLocation == null||currentLocation.equals("null")||currentLocation.equals(""))
            currentLocation = "";
        this.currentLocation = currentLocation;
    }
    /**
     * An empty id is ignored, so this setter cannot clear a movie filter that was set earlier; a
     * null argument throws.
     */
    public void setMovieId(String movieId){
        if(!movieId.equals("")) {
            this.movieId = movieId;
        }
    }

    /**
     * Reads the cached ad policy and chooses how to start. With ads switched off, no cinema config
     * or no cached policy, it loads the list directly. Otherwise showRate sets the ad interval,
     * and adRate is split on ':' into two integers. AdLoader.pickRandomProvider then picks 0 or 1
     * to fetch that provider's ads first, or 2 to load the list with no ads. For example, "30:100"
     * passes 100 and 30.
     */
    public void loadAdConfig(){
        // Restarts consumption of ads at the first one of the next batch.
        adIndex=0;
        if(FileCacheUtils.dataExists(readCache(""))){
            byte[] bytesPolicyData = FileCacheUtils.readDataBytes(readCache(""));
            adPolicy= AdverPolicy.parse(new String(bytesPolicyData));
            if (adPolicy==null||!adPolicy.adSwitch.equals("1")||adPolicy.cinemaAdConfig==null){
                loadData();
            }else {
                adShowRate=Integer.parseInt(adPolicy.cinemaAdConfig.showRate);
                String adRate = adPolicy.cinemaAdConfig.adRate;
                // A rate without ':' makes adRateSplit[1] throw ArrayIndexOutOfBoundsException,
                // and non-numeric parts throw NumberFormatException.
                String[] adRateSplit = adRate.split(":");
                int random=Integer.parseInt(adRateSplit[0]);
                int adRateResult = Integer.parseInt(adRateSplit[1]);
                int adRateType= AdLoader.pickRandomProvider(adRateResult,random);
                if(adRateType==0){
                    requestCityData(0);
                }else if(adRateType==1){
                    requestCityData(1);
                }else if(adRateType==2){
                    loadData();
                }
            }
        }else {
            loadData();
        }
    }

    /**
     * Reloads page 0 with the current filters, without reloading regions, and resets the footer
     * and the scroll listener's paging.
     */
    public void refreshCinemas() {
        showLoadingDialog(getString(R.string.wait_loading));
        page = 0;
        loading=true;
        footText.setText("");
        footProgress.setVisibility(View.VISIBLE);
        if (scrollListener != null) {
            scrollListener.setPage(0);
            scrollListener.setLoading(false);
        }

        RequestHelper.request(getActivity(), 193, handler, new Object[]{buildRequestParams(3, page)});
    }
    /**
     * Full reload for the current city: updates the location and title text and fetches regions
     * when needed, then requests page 0. Without a city id, an error message is posted so the
     * error branch of handleMessage ends the spinners.
     */
    public void loadData(){
        needRefresh=false;
        if (!movieId.equals("")){
            showLoadingDialog(getString(R.string.wait_loading));
        }
        if (scrollListener != null) {
            scrollListener.setPage(0);
            scrollListener.setLoading(false);
        }
        if (locationText!=null){
            locationText.setText(""+currentLocation);
        }


        setBackButton(R.drawable.selector_icon_base_search,"");
        if (cityName != null&&!cityName.equals("")) {
            updateTitleCity();
        }
        if (cityId != null) {
            // The dialog is skipped during pull-to-refresh, which has its own header indicator,
            // and while the fragment is hidden.
            if (!refreshLayout.isRefreshing()&&!isHidden()) {
                showLoadingDialog(getString(R.string.wait_loading));
            }

            // Regions are fetched again only for a new city or when none are loaded. The
            // comparison must come before buildRequestParams(3), which updates lastCityId.
            if (!lastCityId.equals(cityId) || regionList.size() == 0)
            {
                RequestHelper.request(getActivity(),4,handler,new Object[]{buildRequestParams(2, 0)});
            }
            page = 0;
            loading=true;
            RequestHelper.request(getActivity(),193,handler,new Object[]{buildRequestParams(3, page)});

        } else {
            Message msg = new Message();
            msg.what = RequestHelper.ERROR_TEXT_WHAT;
            handler.sendMessage(msg);
        }
    }
    /**
     * Fits the city name into the title button. A name under four characters is padded and gets
     * width factor length + 1. A longer one is cut to three characters plus "...", with factor 6 -
     * 2 = 4. For example, a two-character name yields factor 3.
     */
    private void updateTitleCity() {
        if ((cityName.replace("","").length() < 4)) {
            setMenuButton(R.mipmap.movie_icon_drop_down,
                    " " + cityName.replace("","")
                            + "  ", ( cityName.replace("","").length() + 1));
        } else {
            setMenuButton(
                    R.mipmap.movie_icon_drop_down,
                    " " + cityName.replace("","").substring(0, 3)
                            + "... ", ((cityName.replace("","").substring(0,
                            3) + "...").length() - 2));
        }
    }
    String cityName="";
    private String lastCityId="";
    /**
     * Builds a fresh popup of the given type (1 regions, 2 days, 3 sort order) under the area
     * text, animates its rows in, and shows the arrow icon about 100 ms later.
     */
    public void showFilterPopup(int type) {

        if(getActivity()!=null){
            popupView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.city_area_choose_list, null);
            popupList = (ListView) popupView.findViewById(
                    R.id.city_pop_list);

            popupCloseLayout= (RelativeLayout) popupView.findViewById(R.id.cinema_list_close);
            popupCloseLayout.setOnClickListener(this);
            popupAdapter = new PopupAdapter();
            if (type==1){
                popupAdapter.setRegionList(regionList);
                popupAdapter.setPopupType(1);
                MobclickAgent.onEvent(getActivity(),"Cinemalist_page_cityareaclick");
            }else if(type==2&&cinemaDays!=null){
                popupAdapter.setCinemaDays(cinemaDays);
                popupAdapter.setPopupType(2);
            }else if (type==3){
                // The server sort key is chosen in the item click by comparing with the first
                // label: it maps to "pos" and any other to "price".
                ArrayList<String> list=new ArrayList<String>();
                list.add("离我最近");
                list.add("价格最低");
                popupAdapter.setSortList(list);
                popupAdapter.setPopupType(3);
                MobclickAgent.onEvent(getActivity(),"Cinemalist_page_sortclick");
            }

            popupList.setAdapter(popupAdapter);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_pop_window_list_view);
            animation.setInterpolator(new OvershootInterpolator());
            LayoutAnimationController controller = new LayoutAnimationController(animation);
            controller.setDelay(0.02f);
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            popupList.setLayoutAnimation(controller);

            popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setFocusable(true);
            popupWindow.update();

            popupWindow.setOutsideTouchable(true);
            // Setting a background drawable lets the popup close on outside touches together with
            // setOutsideTouchable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Dismissal clears the selected state of both filter headers, however the popup was
            // closed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    areaContainer.setSelected(false);
                    orderContainer.setSelected(false);
                }
            });
            popupWindow.setAnimationStyle(R.style.style_pop_window_animation);
            popupWindow.showAsDropDown(areaText);
            Message msg = new Message();
            msg.what = MSG_SHOW_ICON;
            handler.sendMessageDelayed(msg, 100);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the city chooser at most once per 2000 ms, and only once a city name is known;
            // the result comes back in onActivityResult with request code 1.
            case R.id.cinema_menu_rl:
                if (!ClickThrottle.isRapidClickWithin(2000)) {
                    Intent intent = new Intent(getActivity(),
                            LocationChooseActivity.class);
                    if(!cityName.equals("")) {
                        intent.putExtra("_city_", cityName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // The cast assumes the host is MovieActivity; under another activity this
                        // throws ClassCastException.
                        intent.putExtra("_location_city_", ((MovieActivity)getActivity()).currentCity);
                        startActivityForResult(intent, 1);
                        MobclickAgent.onEvent(getActivity(),"Cinemalist_page_cityclick");
                    }
                }
                break;
            case R.id.cinema_back_rl:
                // Search gets the city id and the same "longitude,latitude" string as list
                // requests.
                startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("cityid", cityId).putExtra("pos",longitude + "," + latitude));
                MobclickAgent.onEvent(getActivity(),"Cinemalist_page_searchclick");
                break;
            case R.id.cinema_list_close:
                if (popupWindow!=null){
                    popupWindow.dismiss();
                }
                break;
            case R.id.txt_cinema_area_container:

                areaContainer.setSelected(true);
                orderContainer.setSelected(false);
               showFilterPopup(1);
                break;
            case R.id.txt_cinema_order_container:

                orderContainer.setSelected(true);
                areaContainer.setSelected(false);
                showFilterPopup(3);
                break;
            case  R.id.cinema_now_location_image:
                // The location request follows when the animation ends, through
                // locationAnimationListener.
                locationImage.startAnimation(locationAnimation);
                locationText.setText("当前位置：定位中...");

                break;
            default:
                break;
        }
    }

    /**
     * Backs the filter popup; popupType chooses which of the three lists supplies rows, and it
     * must be set before the adapter is attached or getCount returns 0.
     */
    class PopupAdapter extends BaseAdapter{
        ArrayList<RegionList>regionList = new ArrayList<RegionList>();
        private ArrayList<CinemaDays>cinemaDays = new ArrayList<CinemaDays>();
        ArrayList<String>sortList = new ArrayList<String>();

        public void setRegionList(ArrayList<RegionList> regionList) {
            this.regionList = regionList;
        }
        public void setCinemaDays(ArrayList<CinemaDays> cinemaDays) {
            this.cinemaDays = cinemaDays;
        }
        public void setSortList(ArrayList<String> sortList) {
            this.sortList = sortList;
        }
        public void setPopupType(int popupType) {
            this.popupType = popupType;
        }
        private int popupType;

        @Override
        public int getCount() {
            int count = 0;
            if (popupType == 1) {
                count = regionList.size();
            }
             else if (popupType==2){
                 count=cinemaDays.size();
            }
            else if (popupType == 3) {
                count = sortList.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound by position inside getView, so items and ids are not provided.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their ViewHolder from the tag, so only the text, colour, check
            // mark and click listener are rebound.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.city_pop_choose_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.city_pop_choose_view);
                holder.checkView = (ImageView) convertView.findViewById(R.id.city_pop_choose_hook);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (popupType == 1) {
                // Highlights the region that matches the current filter; the sentinel with an
                // empty name matches while no region is chosen.
                if (regionName.equals(regionList.get(position).regionname)) {
                    holder.nameView.setTextColor(Color.rgb(255, 85, 0));
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.nameView.setTextColor(Color.rgb(51, 51, 51));
                    holder.checkView.setVisibility(View.GONE);
                }
                holder.nameView.setText(regionList.get(position).regionname);
                // The row position is stored on the view so the shared click code reads the row
                // clicked, not the position captured when the view was bound.
                holder.nameView.setTag(position);
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Applying a region resets paging to page 0, scrolls list and container to
                        // the top, and requests the first filtered page.
                        int position = (Integer) view.getTag();
                        regionName = regionList.get(position).regionname;

                        page=0;
                        loading=true;
                        scrollListener.setPage(0);
                        scrollListener.setLoading(false);
                        footText.setText("");
                        footProgress.setVisibility(View.VISIBLE);
                        areaText.setText("" + regionName);
                        cinemaListView.setSelection(0);
                        ((View) cinemaListView.getParent().getParent()).scrollTo(0, 0);

                        RequestHelper.request(getActivity(),193,handler,new Object[]{buildRequestParams(3, page)});
                    }
                });
            }
            else
                if (popupType == 2) {

            }
            else if (popupType == 3) {

                // The chosen sort label is highlighted the same way as the chosen region.
                if (sortName.equals(sortList.get(position))) {
                    holder.nameView.setTextColor(Color.rgb(255, 85, 0));
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.nameView.setTextColor(Color.rgb(51, 51, 51));
                    holder.checkView.setVisibility(View.GONE);
                }
                holder.nameView.setText(sortList.get(position));
                holder.nameView.setTag(position);
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        int position = (Integer) view.getTag();
                        sortName = sortList.get(position);

                        page=0;
                        loading=true;
                        scrollListener.setPage(0);
                        scrollListener.setLoading(false);
                        footText.setText("");
                        footProgress.setVisibility(View.VISIBLE);
                        orderText.setText("" + sortName);
                        // Only the first label maps to "pos"; any other label maps to "price".
                        orderBy = sortName.equals("离我最近") ? "pos" : "price";
                        cinemaListView.setSelection(0);
                        ((View) cinemaListView.getParent().getParent()).scrollTo(0, 0);

                        RequestHelper.request(getActivity(),193,handler,new Object[]{buildRequestParams(3, page)});
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            ImageView checkView;
        }
    }

    private int headerCount;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the city chooser result. An empty city name falls back to the last stored city,
        // and a non-empty one is stored for next time. If the title does not already show that
        // city, paging and the region filter are reset and MovieActivity is asked to switch
        // cities.
        if (requestCode==1&& resultCode == Activity.RESULT_OK) {
            CityItem item = (CityItem) data.getSerializableExtra("_city_item_");
                if (item != null) {
                    if (item.cityname.equals("")) {
                        item.cityname = PreferenceUtils.getString("_my_location_city_", "");
                    } else {
                        PreferenceUtils.setString("_my_location_city_", item.cityname);
                    }
                    if (!menuButton.getText().toString().contains(item.cityname.replace("",""))){
                        if (getActivity() instanceof MovieActivity) {
                            MovieActivity activity = (MovieActivity) getActivity();
                            if (listItems!=null){
                                page = 0;
                                loading=true;
                                footText.setText("");
                                footProgress.setVisibility(View.VISIBLE);
                            }
                            regionName="";
                            areaText.setText("");
                            activity.setCity(item.cityname,1);
                        }
                    }

                }
        }
    }

    protected TextView backButton;
    String currentLocation = "";

    /**
     * Sizes the title button before setting its content. Width = icon minimum width + text size ×
     * textLength; an icon 24 px wide with 18 px text and length 3 gives 24 + 54 = 78 px.
     */
    public void setMenuButton(int icon, String text, int textLength) {

        float textSize = getResources().getDimension(R.dimen.base_title_text_size);
        int drawableWidth = 0;
        try {
            if (icon != 0) {
                android.graphics.drawable.Drawable drawable = getResources().getDrawable(icon);
                drawableWidth = drawable.getMinimumWidth();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        params.width = drawableWidth + (int) (textSize * textLength);
        menuLayout.setLayoutParams(params);
        setMenuButton(icon, text);
    }

    /**
     * With both icon and text, the icon is drawn to the right of the text. An icon without text
     * becomes the background, and text alone only replaces the label.
     */
    public void setMenuButton(int icon, String text) {

        if (icon != 0) {
            if (!TextUtils.isEmpty(text)) {
                menuButton.setText(text);
                android.graphics.drawable.Drawable drawable = getResources().getDrawable(icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                menuButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                menuButton.setText("");
                menuButton.setBackgroundResource(icon);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                menuButton.setText(text);
            }

        }
    }

    /**
     * Same sizing rule as setMenuButton, applied to the back/search button.
     */
    public void setBackButton(int icon, String text, int textLength) {

        float textSize = getResources().getDimension(R.dimen.base_title_text_size);
        int drawableWidth = 0;
        try {
            if (icon != 0) {
                android.graphics.drawable.Drawable drawable = getResources().getDrawable(icon);
                drawableWidth = drawable.getMinimumWidth();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        params.width = drawableWidth + (int) (textSize * textLength);
        backLayout.setLayoutParams(params);
        setBackButton(icon, text);
    }

    /**
     * Same content rules as setMenuButton(int, String), applied to the back/search button.
     */
    public void setBackButton(int icon, String text) {

        if (icon != 0) {
            if (!TextUtils.isEmpty(text)) {
                backButton.setText(text);
                android.graphics.drawable.Drawable drawable = getResources().getDrawable(icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                backButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                backButton.setText("");
                backButton.setBackgroundResource(icon);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                backButton.setText(text);
            }

        }
    }
    /**
     * Fetches the first batch of native ads from provider 0 or 1 with a DataCallbackListener; any
     * other value fetches nothing.
     */
    public void requestCityData(int adType) {
        DataCallbackListener dataCallbackListener = new DataCallbackListener(this);
        if(adType==0){
            AdLoader.loadNativeAds(0,dataCallbackListener);
        }else if(adType==1){
            AdLoader.loadNativeAds(1,dataCallbackListener);
        }
    }

    /**
     * Maps a URL to its cache key, the MD5 hex of the string.
     */
    private String readCache(String url){
        return FileUtils.md5HexOfString(url);
    }

    /**
     * Fetches another ad batch with an AppendDataListener once insertAds has used up the current
     * one; types other than 0 and 1 are ignored.
     */
    public void loadAds(int adType) {
        AppendDataListener appendDataListener = new AppendDataListener(this);
        if(adType==0){
            AdLoader.loadNativeAds(0,appendDataListener);
        }else if(adType==1){
            AdLoader.loadNativeAds(1,appendDataListener);
        }
    }

}

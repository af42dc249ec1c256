/*
 * Builds the personal-center screen: a ParallaxScollListView whose only visible content is a
 * separately inflated header holding the profile, hobby labels, near-order banner and menu
 * entries, backed by an empty adapter. Login state comes from MyApplication.loginState and
 * MyApplication.currentUser together with stored preferences, and updateUserInfo draws it while
 * the userStatus field remembers which status was last drawn. Each onResume redraws the profile
 * and hobby labels, shows the news red dot when a stored flag is set, and, when logged in, sends a
 * request whose reply goes to the NearOrderHandler. Taps go through onClick, which opens other
 * screens and sends entries that need an account to LoginActivity when logged out. The fragment
 * also serves as an update-check listener that drives a progress dialog on the host MovieActivity.
 */
package com.talravo.movie.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.AboutTicketToutActivity;
import com.talravo.movie.activitys.ActionCenterActivity;
import com.talravo.movie.activitys.BusinessCooperActivity;
import com.talravo.movie.activitys.LoginActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MyCollectionActivity;
import com.talravo.movie.activitys.MyRewardActivity;
import com.talravo.movie.activitys.NewMyOrderActivity;
import com.talravo.movie.activitys.NewsCenterActivity;
import com.talravo.movie.activitys.SettingActivity;
import com.talravo.movie.activitys.UserConfigActivity;
import com.talravo.movie.update.UpdateController.UpdateListener;
import com.talravo.movie.models.UserNearPlayOrder;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.UserSessionUtils;
import com.talravo.movie.utils.ViewUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.talravo.movie.widget.ParallaxScollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 个人中心页面
 */
public class AboutFragment extends Fragment implements
        View.OnClickListener, UpdateListener{

    /**
     * Its text or icon is set through setTitleIcon, and onResume shows it only while logged in.
     */
    protected TextView backButton; // 设置按钮
    private static final String EMPTY_TEXT = "";
    private TextView userIdView;// 用户ID
    private CircleImageView userIconView;// 用户图像
    private LinearLayout alreadyLoginLayout;// 用户登录控制条
    private TextView loginPhoneView;// 已登录时显示昵称或手机号
    private RelativeLayout ticketCinemaLayout;// 我的电影票与收藏影院合并点击
    private LinearLayout myCollectionLayout;// 我的收藏

    private LinearLayout shareLayout;// 分享按钮
    private LinearLayout activityLayout;// 优惠活动按钮
    private LinearLayout rewardLayout;// 我的奖状
    private LinearLayout ticketsLayout;// 我的电影票
    private LinearLayout cinemaLayout;// 我的影院
    private LinearLayout settingLayout;// 设置按钮
    private LinearLayout newsCenterLayout;//消息中心
    private LinearLayout cooperLayout;//商务合作

    RelativeLayout userDetailLayout;// 个人信息相关布局
    RelativeLayout topLayout;// 顶部布局

    private LinearLayout hobbyContainer; // 兴趣标签布局

    RelativeLayout titleContentLayout;// 头部区域
    private RelativeLayout backLayout;// 设置按钮布局
    /**
     * Request code used by every LoginActivity launch in onClick.
     */
    private static final int REQUEST_LOGIN = 0x006;// 跳转到登录
    private TextView hobbyLabelOne;
    private TextView hobbyLabelTwo;
    private TextView hobbyLabelThree;
    private TextView hobbyLabelFour;
    LinearLayout nearOrderContainer;
    TextView nearOrderMovieName;
    TextView nearOrderStatus;
    UserNearPlayOrder nearPlayOrder;
    TextView nearOrderStatusView;
    /**
     * Request code used by both UserConfigActivity launches in onClick.
     */
    private static final int REQUEST_USER_CONFIG = 0x007;
    /**
     * Latitude and longitude stay 0.0 until setLocation is called, and they are only forwarded to
     * the collection screen.
     */
    private double latitude;// 用户所在纬度
    private double longitude;// 用户所在经度
    /** 记录用户状态 */
    private int userStatus = 9;
    private View rootView;
    private ImageView headerImage;
    private ParallaxScollListView headerListView;
    private ImageView headerBackground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about, container, false);
        initViews();
        return rootView;
    }

    /**
     * Red dot on the news-center entry: onResume shows it when the stored flag is true, and only a
     * tap on that entry hides it again.
     */
    private ImageView newsRedBall;

    /**
     * 初始化View控件
     */
    private void initViews() {
        //头部布局
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.layout_about_header,null);
        // Every view except the list is looked up in the header view rather than in rootView,
        // because the header is inflated on its own and only attached to the list later.
        userIdView = (TextView) view.findViewById(R.id.about_user_id);
        userIconView = (CircleImageView) view.findViewById(R.id.about_user_icon);
        alreadyLoginLayout = (LinearLayout) view.findViewById(R.id.about_already_login_l);
        loginPhoneView = (TextView) view.findViewById(R.id.about_login_phone);

        ticketCinemaLayout= (RelativeLayout) view.findViewById(R.id.linear_my_ticket_and_collection_cinema);
        ticketCinemaLayout.setOnClickListener(this);

        activityLayout = (LinearLayout) view.findViewById(R.id.about_activity);
        rewardLayout = (LinearLayout) view.findViewById(R.id.about_my_reward);
        ticketsLayout = (LinearLayout) view.findViewById(R.id.about_my_tickets);
        settingLayout = (LinearLayout) view.findViewById(R.id.about_my_setting);
        newsCenterLayout = (LinearLayout) view.findViewById(R.id.about_my_news_center);
        newsRedBall = (ImageView) view.findViewById(R.id.about_news_center_red_ball);
        shareLayout = (LinearLayout) view.findViewById(R.id.about_my_share);

        userDetailLayout = (RelativeLayout) view.findViewById(R.id.user_detail_info_linear);
        topLayout = (RelativeLayout) view.findViewById(R.id.about_top_all_Rl);
        cooperLayout= (LinearLayout) view.findViewById(R.id.buiness_cooper);
        myCollectionLayout = (LinearLayout) view.findViewById(R.id.about_my_collection);
        myCollectionLayout.setOnClickListener(this);

        hobbyContainer = (LinearLayout) view.findViewById(R.id.about_frag_lable_content);
        hobbyLabelOne = (TextView) view.findViewById(R.id.about_frag_lable_one);
        hobbyLabelTwo = (TextView) view.findViewById(R.id.about__frag_label_two);
        hobbyLabelThree = (TextView) view.findViewById(R.id.about_frag_lable_three);
        hobbyLabelFour = (TextView) view.findViewById(R.id.about__frag_label_four);
        backLayout = (RelativeLayout) view.findViewById(R.id.about_back_rl);
        backButton = (TextView) view.findViewById(R.id.about_back_btn);
        backLayout.setOnClickListener(this);

        nearOrderContainer = (LinearLayout) view.findViewById(R.id.user_near_play_order_container);
        nearOrderContainer.setOnClickListener(this);
        nearOrderMovieName = (TextView) view.findViewById(R.id.user_near_play_order_movie_name);
        nearOrderStatus = (TextView) view.findViewById(R.id.user_near_play_order_status);
        nearOrderStatusView = (TextView) view.findViewById(R.id.user_near_play_order_status_view);
        // The near-order banner starts hidden, and onResume hides it again while logged out.
        nearOrderContainer.setVisibility(View.GONE);

        shareLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        ticketsLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        newsCenterLayout.setOnClickListener(this);
        loginPhoneView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        cooperLayout.setOnClickListener(this);
        view.findViewById(R.id.about_my_join_qq_group).setOnClickListener(this);
        titleContentLayout = (RelativeLayout)view.findViewById(R.id.about_frg_title_content_all_rl);
        // The list is the one view taken from rootView, so onCreateView must assign rootView
        // before calling initViews.
        headerListView= (ParallaxScollListView) rootView.findViewById(R.id.layout_listview);
        headerImage= (ImageView) view.findViewById(R.id.layout_header_image);
        // The header is added before setAdapter, which is the order older ListView versions
        // require for header views.
        headerListView.addHeaderView(view);
        // An adapter over an empty array is set so that the list shows only the header.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_expandable_list_item_1,new String[]{});
        headerListView.setAdapter(adapter);
        // Registers a MovieActivityTopPaddingListener built with this fragment on the title area's
        // view-tree observer, so it is called before each draw of that area.
        titleContentLayout.getViewTreeObserver().addOnPreDrawListener(new MovieActivityTopPaddingListener(this));
        // An empty title makes setTitleIcon set the selector as backButton's background and leave
        // it with no text.
        setTitleIcon(R.drawable.selector_about_userself_info, EMPTY_TEXT);
        // Draws the profile at once when already logged in. Integer.valueOf throws
        // NumberFormatException if currentUser.userStatus is not a number, and onResume has the
        // same precondition.
        if(MyApplication.loginState){
            updateUserInfo(Integer.valueOf(MyApplication.currentUser.userStatus));
        }
    }

    /**
     * 更新用户信息
     *
     * @param status 用户状态，4 表示未登录
     */
    private void updateUserInfo(int status) {
        // The first two branches run only when the status differs from the one last drawn. The
        // field starts at 9, which matches none of the statuses tested, so a first call with any
        // status from 0 to 4 enters one of them. Example: with userStatus at 3, a call with 3
        // skips both branches, while a call with 4 empties the name. The block after them runs on
        // every call.
        if(status != userStatus && status != 4){

            userIdView.setVisibility(View.GONE);
            alreadyLoginLayout.setVisibility(View.VISIBLE);
            // Status "3" uses the stored nickname or else the phone number, and the stored avatar
            // (image type 4) or else the built-in default icon.
            if(MyApplication.currentUser.userStatus.equals("3")){
                String nick = PreferenceUtils.getString("userNick", "");
                if(!TextUtils.isEmpty(nick)){
                    loginPhoneView.setText(nick);
                }else{
                    loginPhoneView.setText(MyApplication.currentUser.phone);
                }
                String avatarUrl = PreferenceUtils.getString("userHeadPic", "");
                if(!TextUtils.isEmpty(avatarUrl)){
                    ImageLoaderUtils.loadImageByType(getActivity(), avatarUrl, userIconView, R.mipmap.about_fragment_user_icon, 4);
                }else{
                    userIconView.setImageResource(R.mipmap.about_fragment_user_icon);
                }
                //用户ID
                String userId = PreferenceUtils.getString("userId", "");
                if(!TextUtils.isEmpty(userId)){
                    userIdView.setVisibility(View.VISIBLE);
                    userIdView.setText(userId + "");
                }else{
                    userIdView.setVisibility(View.GONE);
                }
            }else{
                // Every other status falls back to the nickname and head image on currentUser when
                // no stored value exists, and loads the image with type 9.
                String avatarUrl = PreferenceUtils.getString("userHeadPic", "");
                String nickname= PreferenceUtils.getString("userNick", "");
                if(!TextUtils.isEmpty(avatarUrl)){
                    ImageLoaderUtils.loadImageByType(getActivity(), avatarUrl, userIconView, R.mipmap.about_fragment_user_icon, 9);
                }else{
                    ImageLoaderUtils.loadImageByType(getActivity(), MyApplication.currentUser.headImage, userIconView, R.mipmap.about_fragment_user_icon, 9);
                }
                if(!TextUtils.isEmpty(nickname)){
                    loginPhoneView.setText(nickname);
                }else{
                    loginPhoneView.setText(MyApplication.currentUser.nickname);
                }
                //用户ID
                String userId = PreferenceUtils.getString("userId", "");
                if(!TextUtils.isEmpty(userId)){
                    userIdView.setVisibility(View.VISIBLE);
                    userIdView.setText(userId + "");
                }else{
                    userIdView.setVisibility(View.GONE);
                }
            }
        }else if(status == 4 && userStatus != 4){
            // The login bar stays visible, but its text is emptied and the ID is hidden.
            userIdView.setVisibility(View.GONE);
            alreadyLoginLayout.setVisibility(View.VISIBLE);
            loginPhoneView.setText(EMPTY_TEXT);
        }
            //用户是否登录
            if(MyApplication.loginState){
                // This tail runs on every call, whatever the branches above did, and rebuilds the
                // same views from MyApplication, so its text is what stays on screen. It also
                // records the drawn status in userStatus. A status outside "0" to "3" leaves both
                // userStatus and the views unchanged here.
                if(MyApplication.currentUser.userStatus.equals("1")){
                    userStatus = 1;
                }else if(MyApplication.currentUser.userStatus.equals("2")){
                    userStatus = 2;
                }else if(MyApplication.currentUser.userStatus.equals("3")){
                    userStatus = 3;
                    String nickname = PreferenceUtils.getString("userNick", "");
                    if(!TextUtils.isEmpty(nickname)){
                        loginPhoneView.setText(nickname);
                    }else{
                        loginPhoneView.setText(MyApplication.currentUser.phone);
                    }
                    String avatarUrl = PreferenceUtils.getString("userHeadPic", "");
                    if(!TextUtils.isEmpty(avatarUrl)){
                        ImageLoaderUtils.loadImageByType(getActivity(), avatarUrl, userIconView, R.mipmap.about_fragment_user_icon, 9);
                    }else{
                        userIconView.setImageResource(R.mipmap.about_fragment_user_icon);
                    }
                    String userId = PreferenceUtils.getString("userId", "");
                    if(!TextUtils.isEmpty(userId)){
                        userIdView.setVisibility(View.VISIBLE);
                        userIdView.setText(userId + "");
                    }else{
                        userIdView.setVisibility(View.GONE);
                    }
                }else if(MyApplication.currentUser.userStatus.equals("0")){
                    userStatus = 0;
                }

                // Statuses "0", "1" and "2" share one redraw: the stored avatar or else
                // currentUser.headImage, the stored nickname or else currentUser.nickname, and the
                // stored user ID when present.
                if(MyApplication.currentUser.userStatus.equals("0") || MyApplication.currentUser.userStatus.equals("1")
                        || MyApplication.currentUser.userStatus.equals("2")){
                    String avatarUrl = PreferenceUtils.getString("userHeadPic", "");
                    String nickname = PreferenceUtils.getString("userNick", "");
                    if(!TextUtils.isEmpty(avatarUrl)){
                        ImageLoaderUtils.loadImageByType(getActivity(), avatarUrl, userIconView, R.mipmap.about_fragment_user_icon, 9);
                    }else{
                        ImageLoaderUtils.loadImageByType(getActivity(), MyApplication.currentUser.headImage, userIconView, R.mipmap.about_fragment_user_icon, 9);
                    }
                    if(!TextUtils.isEmpty(nickname)){
                        loginPhoneView.setText(nickname);
                    }else{
                        loginPhoneView.setText(MyApplication.currentUser.nickname);
                    }
                    String userId = PreferenceUtils.getString("userId", "");
                    if(!TextUtils.isEmpty(userId)){
                        userIdView.setVisibility(View.VISIBLE);
                        userIdView.setText(userId + "");
                    }else{
                        userIdView.setVisibility(View.GONE);
                    }
                }
            }else{
                // When loginState is false, status 4 is recorded whatever value was passed, and
                // the avatar goes back to the default icon.
                userStatus = 4;
                userIdView.setVisibility(View.GONE);
                alreadyLoginLayout.setVisibility(View.VISIBLE);
                loginPhoneView.setText(EMPTY_TEXT);
                userIconView.setImageResource(R.mipmap.about_fragment_user_icon);
            }

    }

    /**
     * Stores the position that is later sent as extras to MyCollectionActivity.
     */
    public void setLocation(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onClick(View view) {
        // Entries that need an account open LoginActivity when logged out, and only when
        // ClickThrottle.isRapidClick() returns false.
        switch (view.getId()) {
            case R.id.about_movie:// 电影介绍
                startActivity(new Intent(getActivity(), AboutTicketToutActivity.class));
                break;
            case R.id.about_exit:// 用户登出

                // Clears stored user data, asks MyApplication to request user info, then draws
                // status 4. If loginState is still true at that point, the tail of updateUserInfo
                // redraws from currentUser instead.
                UserSessionUtils.clearUserData();
                MyApplication.requestUserInfo();
                updateUserInfo(4);
                break;
            case R.id.about_user_icon:
                if (!MyApplication.loginState) {
                    if (!ClickThrottle.isRapidClick() ) {
                        Intent intentOne = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intentOne, REQUEST_LOGIN);
                    }
                }else{
                    Intent i = new Intent(getActivity(), UserConfigActivity.class);
                    startActivityForResult(i,REQUEST_USER_CONFIG);
                }
                // The analytics event is sent on every tap, including a tap where a rapid click
                // skipped the login launch.
                MobclickAgent.onEvent(getActivity(), "My_page_photoclick");
                break;
            case R.id.about_login_phone:// 未登录时点击跳转登录
                if(!MyApplication.loginState){
                    if (!ClickThrottle.isRapidClick() ) {
                        Intent intentOne = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intentOne, REQUEST_LOGIN);
                    }
                }
                break;
            case R.id.about_back_rl:
                Intent i = new Intent(getActivity(), UserConfigActivity.class);
                startActivityForResult(i,REQUEST_USER_CONFIG);
                MobclickAgent.onEvent(getActivity(), "My_page_editclick");
                break;
            // The combined ticket-and-cinema area falls through to the tickets case, so both open
            // the order list or the login screen.
            case R.id.linear_my_ticket_and_collection_cinema:
            case R.id.about_my_tickets:// 我的电影票
                if(MyApplication.loginState){
                    startActivity(new Intent(getActivity(),NewMyOrderActivity.class));
                    MobclickAgent.onEvent(getActivity(), "My_page_orderListClick");
                }else {
                    if (!ClickThrottle.isRapidClick() ) {
                        Intent intentOne = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intentOne, REQUEST_LOGIN);
                    }
                }
                break;
            // Opening the order list hides the banner, and the next onResume sends the request
            // again.
            case R.id.user_near_play_order_container:
                if(MyApplication.loginState){
                    startActivity(new Intent(getActivity(),NewMyOrderActivity.class));
                    nearOrderContainer.setVisibility(View.GONE);
                }else {
                    if (!ClickThrottle.isRapidClick() ) {
                        Intent intentOne = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intentOne, REQUEST_LOGIN);
                    }
                }
                break;
            case R.id.about_activity:// 优惠活动
                // This entry needs no login. It is throttled and started for a result with request
                // code 4.
                if (!ClickThrottle.isRapidClick() ) {
                    startActivityForResult(new Intent(getActivity(),ActionCenterActivity.class),4);
                    MobclickAgent.onEvent(getActivity(), "My_page_activityclick");
                }
                break;
            case R.id.about_my_reward:// 获得奖状
                if(MyApplication.loginState){
                    startActivity(new Intent(getActivity(), MyRewardActivity.class).putExtra("from","about"));
                    MobclickAgent.onEvent(getActivity(), "My_page_certificateclick");
                }else {
                    if (!ClickThrottle.isRapidClick() ) {
                        Intent intentOne = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intentOne, REQUEST_LOGIN);
                    }
                }
                break;
            case R.id.about_my_collection: {
                // Forwards the stored coordinates, which are 0.0 for both if setLocation was never
                // called. No login check is made.
                Intent intent=new Intent(getActivity(),MyCollectionActivity.class);
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                startActivity(intent);
                break;
            }
            case R.id.about_my_news_center:// 消息中心
                // The stored flag is set to false along with hiding the dot, because onResume
                // would otherwise show it again, and onResume only ever makes the dot visible.
                if (newsRedBall.getVisibility() == View.VISIBLE) {// 消息中心显示红点
                    newsRedBall.setVisibility(View.GONE);
                    PreferenceUtils.setBoolean("is_have_push_about_news", false);
                }
                Intent intent = new Intent(getActivity(), NewsCenterActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "My_page_noticeclick");
                break;
            case R.id.about_my_join_qq_group:
                // The boolean result is ignored here; a failure already shows a toast inside
                // openQqGroup.
                openQqGroup("");
                break;
            // The cast to MovieActivity requires this fragment to be hosted by MovieActivity. The
            // same holds in onFinished and onResult.
            case R.id.about_my_share:
                ((MovieActivity)getActivity()).showShareDialog();
                MobclickAgent.onEvent(getActivity(), "My_page_shareclick");
                break;
            case R.id.buiness_cooper:
                // Opens the cooperation page with an empty title and a fixed page address, passed
                // as the "title" and "url" extras.
                Intent intentCooper = new Intent(getActivity(), BusinessCooperActivity.class);
                intentCooper.putExtra("title","");
                intentCooper.putExtra("url","http://h5.example/movie2/business.html");
                startActivity(intentCooper);
                MobclickAgent.onEvent(getActivity(), "My_page_cooperationclick");
                break;
            case R.id.about_my_setting:// 设置
                // Settings opens without a login check.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                MobclickAgent.onEvent(getActivity(), "My_page_setclick");
                break;
            default:
                break;
        }
    }

    /****************
     *
     * 发起手Q客户端申请加群流程
     *
     * @param key
     *            由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean openQqGroup(String key) {
        // Builds an intent with only its data set, the key parsed as a URI. FLAG_ACTIVITY_NEW_TASK
        // makes the target open in its own task. If no installed app handles the intent,
        // startActivity throws ActivityNotFoundException, which the catch turns into a toast and a
        // false result.
        boolean flag = false;
        Intent intent = new Intent();
        intent.setData(Uri.parse(""+key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            flag = true;
        } catch (Exception e) {
            // 未安装手Q或者安装的版本不支持
            ToastUtils.showToast("未安装手Q或安装的版本不支持");
        }
        return flag;
    }

    /**
     * Update-check callback that shows a progress dialog on the host MovieActivity.
     */
    @Override
    public void onFinished() {
        ((MovieActivity)getActivity()).showProgressDialog("正在检查更新...");
    }

    /**
     * Dismisses that dialog. Only a result of 0 posts LatestVersionToastTask to the UI thread; any
     * other value just closes the dialog.
     */
    @Override
    public void onResult(int result) {
        ((MovieActivity)getActivity()).dismissProgressDialog();
        if (result == 0) {
            getActivity().runOnUiThread(new LatestVersionToastTask(this));
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("AboutActivity");
        // backButton is visible only while logged in.
        if(MyApplication.loginState){
            backButton.setVisibility(View.VISIBLE);
        }else{
            backButton.setVisibility(View.GONE);
        }
        // Redraws the profile on each return, so state changed while another screen was on top
        // appears here. When logged out, the hobby labels are hidden.
        if(MyApplication.loginState){
            updateUserInfo(Integer.valueOf(MyApplication.currentUser.userStatus));
            refreshHobbyLabels();
        }else{
            updateUserInfo(4);
            hobbyContainer.setVisibility(View.GONE);
        }
        if(PreferenceUtils.getBoolean("is_have_push_about_news", false)){
            newsRedBall.setVisibility(View.VISIBLE);
        }

        if (MyApplication.loginState){
            // Asks for the near order with the user's uid from buildRequestParams(0), and the
            // reply goes to handler.
            RequestHelper.request(MyApplication.getContext(), 191, handler, buildRequestParams(0));
        }else {
            nearOrderContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Built when the fragment is constructed and passed to RequestHelper.request in onResume.
     */
    private Handler handler = new NearOrderHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("AboutActivity");
    }

    public void refreshHobbyLabels() {
        // Hobbies are stored as one comma-separated string, and up to four labels are shown; any
        // pieces beyond the fourth are dropped. split discards trailing empty pieces, so "a,b,"
        // gives two labels, while ",a" gives two with an empty first one. A string of only commas
        // splits to an empty array, so no branch matches and the container is shown with the
        // labels left as they were.
        String labelStr = PreferenceUtils.getString("userHobby", "");
        if(!TextUtils.isEmpty(labelStr)){
            hobbyContainer.setVisibility(View.VISIBLE);
            String[] labelArray = labelStr.split(",");
            // Margins are set again on each call because the same label sits at different spots
            // for different counts: label one has a 64dp top margin with one or two labels, but
            // 40dp with three or more.
            if(labelArray.length == 1){
                hobbyLabelOne.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsOne = (RelativeLayout.LayoutParams) hobbyLabelOne.getLayoutParams();
                // setMargins takes left, top, right and bottom in pixels, so each dp value is
                // converted with ViewUtils.dp2px first. The cast requires each label to sit in a
                // RelativeLayout.
                layoutParamsOne.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 64.0F), ViewUtils.dp2px(MyApplication.getContext(), 62.0F), 0);
                hobbyLabelOne.setLayoutParams(layoutParamsOne);
                hobbyLabelOne.setText(labelArray[0]);
                hobbyLabelTwo.setVisibility(View.GONE);
                hobbyLabelThree.setVisibility(View.GONE);
                hobbyLabelFour.setVisibility(View.GONE);
            } else if(labelArray.length == 2){
                hobbyLabelOne.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsOne = (RelativeLayout.LayoutParams) hobbyLabelOne.getLayoutParams();
                layoutParamsOne.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 64.0F), ViewUtils.dp2px(MyApplication.getContext(), 62.0F), 0);
                hobbyLabelOne.setLayoutParams(layoutParamsOne);
                hobbyLabelOne.setText(labelArray[0]);
                hobbyLabelTwo.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsTwo = (RelativeLayout.LayoutParams) hobbyLabelTwo.getLayoutParams();
                layoutParamsTwo.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 62.0F), ViewUtils.dp2px(MyApplication.getContext(), 64.0F), ViewUtils.dp2px(MyApplication.getContext(), 64.0F), 0);
                hobbyLabelTwo.setLayoutParams(layoutParamsTwo);
                hobbyLabelTwo.setText(labelArray[1]);
                hobbyLabelThree.setVisibility(View.GONE);
                hobbyLabelFour.setVisibility(View.GONE);
            }else if(labelArray.length == 3){
                hobbyLabelOne.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsOne = (RelativeLayout.LayoutParams) hobbyLabelOne.getLayoutParams();
                layoutParamsOne.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 40.0F), ViewUtils.dp2px(MyApplication.getContext(), 53.0F), 0);
                hobbyLabelOne.setLayoutParams(layoutParamsOne);
                hobbyLabelOne.setText(labelArray[0]);
                hobbyLabelTwo.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsTwo = (RelativeLayout.LayoutParams) hobbyLabelTwo.getLayoutParams();
                layoutParamsTwo.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 53.0F), ViewUtils.dp2px(MyApplication.getContext(), 40.0F), 0, 0);
                hobbyLabelTwo.setLayoutParams(layoutParamsTwo);
                hobbyLabelTwo.setText(labelArray[1]);
                hobbyLabelThree.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsThree = (RelativeLayout.LayoutParams) hobbyLabelThree.getLayoutParams();
                layoutParamsThree.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 76.0F), ViewUtils.dp2px(MyApplication.getContext(), 82.0F), 0);
                hobbyLabelThree.setLayoutParams(layoutParamsThree);
                hobbyLabelThree.setText(labelArray[2]);
                hobbyLabelFour.setVisibility(View.GONE);
            }else if(labelArray.length > 3){
                hobbyLabelOne.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsOne = (RelativeLayout.LayoutParams) hobbyLabelOne.getLayoutParams();
                layoutParamsOne.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 40.0F), ViewUtils.dp2px(MyApplication.getContext(), 53.0F), 0);
                hobbyLabelOne.setLayoutParams(layoutParamsOne);
                hobbyLabelOne.setText(labelArray[0]);
                hobbyLabelTwo.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsTwo = (RelativeLayout.LayoutParams) hobbyLabelTwo.getLayoutParams();
                layoutParamsTwo.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 53.0F), ViewUtils.dp2px(MyApplication.getContext(), 40.0F), 0, 0);
                hobbyLabelTwo.setLayoutParams(layoutParamsTwo);
                hobbyLabelTwo.setText(labelArray[1]);
                hobbyLabelThree.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsThree = (RelativeLayout.LayoutParams) hobbyLabelThree.getLayoutParams();
                layoutParamsThree.setMargins(0, ViewUtils.dp2px(MyApplication.getContext(), 76.0F), ViewUtils.dp2px(MyApplication.getContext(), 82.0F), 0);
                hobbyLabelThree.setLayoutParams(layoutParamsThree);
                hobbyLabelThree.setText(labelArray[2]);
                hobbyLabelFour.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParamsFour = (RelativeLayout.LayoutParams) hobbyLabelFour.getLayoutParams();
                layoutParamsFour.setMargins(ViewUtils.dp2px(MyApplication.getContext(), 82.0F), ViewUtils.dp2px(MyApplication.getContext(), 76.0F), 0, 0);
                hobbyLabelFour.setLayoutParams(layoutParamsFour);
                hobbyLabelFour.setText(labelArray[3]);
            }
        }else{
            hobbyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * @param iconId 图标资源
     * @param title 标题
     */
    public void setTitleIcon(int iconId, String title) {
        Drawable drawable = null;
        // With an icon and no title, the icon replaces the background and the text is cleared.
        // With a title, the icon is drawn to the right of the text.
        if (iconId != 0) {
            if (TextUtils.isEmpty(title)) {// 传入标题文字为空
                backButton.setText(EMPTY_TEXT);
                backButton.setBackgroundResource(iconId);
            } else {// 传入标题文字不为空
                backButton.setText(title);
                drawable = getResources().getDrawable(iconId);
                // setCompoundDrawables draws nothing until bounds are set, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                backButton.setCompoundDrawables(null, null, drawable, null);
            }
        } else {// 图标为空
            // With no icon and no title, backButton is left unchanged.
            if (TextUtils.isEmpty(title)) {// 传入标题文字为空

            } else {// 传入标题文字不为空
                backButton.setText(title);
            }
        }
    }

    /**
     * 根据图标宽度和文字长度设置按钮布局宽度
     *
     * @param iconId 图标资源
     * @param title 标题
     * @param textLength 文字长度
     */
    public void setTitleWidth(int iconId, String title, int textLength) {
        int width = 0;
        float textSize = getResources().getDimension(R.dimen.base_title_text_size);
        if (iconId != 0) {
            try {
                width = getResources().getDrawable(iconId).getMinimumWidth();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        // Width is the icon's minimum width in pixels plus text size times character count. For
        // example, a 48px icon, a 16px text size and 2 characters give 48 + 32 = 80px. If fetching
        // the icon threw NullPointerException, only the text part counts.
        width += (int) (textSize * textLength);
        params.width = width;
        backLayout.setLayoutParams(params);
        // Applies the icon and title after sizing, following the same rules as a direct
        // setTitleIcon call.
        setTitleIcon(iconId, title);
    }

    /**
     * Only roomId 0 adds the current user's uid; any other value returns an empty map. onResume
     * passes 0.
     */
    private HashMap<String, Object> buildRequestParams(int roomId) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        if(roomId == 0){
            paramsMap.put("uid", MyApplication.currentUser.uid);
        }
        return paramsMap;
    }

    // 判断该订单是否已在已展示列表中
    public boolean isNearOrderShown(String order){
        // Checks whether order is one of the comma-separated IDs stored under "showedNearOrder".
        // Matching is exact, so "a1,b2" checked with "b2" gives true but checked with " b2" gives
        // false. An empty or missing store gives false, and the loop continues past a match with
        // the same result.
        boolean isNearOrderShown = false;
        String orderStr = PreferenceUtils.getString("showedNearOrder", "");
        if(!TextUtils.isEmpty(orderStr)){
            String[] orderArray = orderStr.split(",");
            for(int i=0; i<orderArray.length; i++){
                if(order.equals(orderArray[i])){
                    isNearOrderShown = true;
                }
            }
        }
        return isNearOrderShown;
    }
}

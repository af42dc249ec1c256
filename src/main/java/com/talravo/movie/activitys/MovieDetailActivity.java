/*
 * Shows one movie's detail screen: a parallax list whose first header holds the movie's facts,
 * grades, stills and want-to-see count, a second header holds comment labels, and the rows are
 * comments mixed with native ads. onCreate reads a cached ad policy and either starts an ad load
 * or sends request code 7 for the detail; handleMessage binds that reply through bindMovieDetail
 * and then sends request code 17, whose reply rebuilds the comment header, list and adapter.
 * Scroll offsets from the list become messages to parallaxHandler, which moves the custom title
 * bar. onClick serves the title buttons, the share dialog, the stills popup and the like button,
 * and shareMode tells the share targets which parameter map to send.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobad.feeds.NativeResponse;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.CommentListAdapter;
import com.talravo.movie.adapter.ImagePagerAdapter;
import com.talravo.movie.adapter.PhotoWallAdapter;
import com.talravo.movie.loader.AdLoader;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.AdverPolicy;
import com.talravo.movie.models.MovieComments;
import com.talravo.movie.models.MovieCommentsTotal;
import com.talravo.movie.models.MovieDetail;
import com.talravo.movie.models.ShortCommentLoadMoreTag;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.models.UidComment;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.ExpandableTextView;
import com.talravo.movie.widget.LabelsView;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.OnOffsetListener;
import com.talravo.movie.widget.ParallaxScollListView;
import com.talravo.movie.widget.swipeback.SwipeBackLayout;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影片详情
 */
public class MovieDetailActivity extends BaseActivity
        implements View.OnClickListener,OnOffsetListener,DayMenuCallback{
    private static final int PHOTO_WIDTH=400;
    private static final int PHOTO_HEIGHT=720;

    RelativeLayout titleAllRl;

    /**
     * Built once when the class loads, from the external storage root; saveBitmap writes every
     * downloaded still into this folder.
     */
    static final String downloadPicDir = Environment.getExternalStorageDirectory() + "/ticket_download_pic/";

    private LinearLayout directorLl;
    private LinearLayout starLl;
    private ImageView videoPlayButton;

    private RecyclerView photoWallView;
    private TextView photoCountTv;

    private LinearLayout allGradeContainer;
    private LinearLayout doubanGradeContent;
    private TextView doubanGradeTv;
    private LinearLayout timeGradeContent;
    private TextView timeGradeTv;
    private LinearLayout gradeLl;
    private LinearLayout maoyanUserGradeContent;
    private TextView maoyanUserGradeTv;
    private LinearLayout commentsHeaderLl;

    private TextView maoyanExpertGradeTv;

    /**
     * Filled only by onActivityResult when the cinema list (request code 4) returns RESULT_OK.
     */
    private String cityName = "";
    private TextView buyTxt;

    /**
     * Holds every still URL. bindMovieDetail appends to it, and the photo wall adapter, the stills
     * pager and the "more" activity all read this same list.
     */
    private ArrayList<String> stageUrls = new ArrayList<>();

    private ExpandableTextView plotText;

    ParallaxScollListView parallaxListView;
    private LoadMoreScrollListener scrollListener;

    private View footView;
    private TextView footText;

    private RelativeLayout buyRl;

    private RelativeLayout moreRl;
    private RelativeLayout commentCountContainer;
    private TextView commentCountTv;
    RelativeLayout blackBgRl;

    private AdverPolicy adverPolicy;
    private AdLoader.AdLoadCallback adCallback;

    private LinearLayout extraLl;
    private TextView extraTxt;
    private boolean extraFlag;

    RatingBar ratingBar;
    EditText commentEdit;
    TextView descriptTv;

    private TextView modifyBtn;
    private TextView closeBtn;

    private TextView writeCommentBtn;

    /**
     * Holds "0" or "1" from the launching intent, or "" when the extra is absent; onCreate reads
     * it only when from is "coming".
     */
    private String isMyLike;

    /**
     * Gates finish(): while false, finish() does nothing. onCreate sets it true only on the path
     * without a web URL.
     */
    boolean canFinish;
    private String webUrl;

    private View headerView;
    TextView middleTitle;

    private LinearLayout errorContainer;
    private Button retryBtn;

    String from;
    LinearLayout likeImage;
    ImageView topShadowImage;
    LinearLayout linearLayout;

    PopupWindow stagePopup;
    private View stageView;

    LinearLayout floatingImageContainer;

    ViewPager imageViewPager;
    TextView stageIndicator;
    /**
     * Set to the number of stills each time the stills popup opens.
     */
    int stageCount=0;

    private RelativeLayout stageExitRl;
    private ImageView downloadBtn;
    private ImageView photoWallBtn;

    Handler stageHandler=new DetailGalleryHandler(this);

    String shareImgUrl="";
    /**
     * Stays 0 until a share button is pressed. The title share button sets 1 (send
     * shareParamsMovie) and the stills popup's share button sets 2 (send shareParamsStage). With 0
     * the share targets send nothing.
     */
    private int shareMode=0;

    // exit transition handle
    com.e.a.d exitTransition;

    ImageView blurImage;
    ImageView subImage;

    RelativeLayout allRl;

    /**
     * Set by onDaySelected; onOffsetChanged forwards offsets to the title bar only while it is 0.
     */
    int labelMode = 0;
    RelativeLayout titleContentAllRl;
    RelativeLayout titleBgRl;
    RelativeLayout menuRl;
    private TextView menuBtn;

    RelativeLayout backRl;
    private TextView backBtn;
    private ImageView writeDanmakuBtn;

    private float zoomRatio=1f;

    /**
     * lastOffset is compared with the title height in onScrolled and onOffsetChanged, so scrolling
     * back above the bar still sends messages after the offset has passed it.
     */
    float scrollOffset=0;
    private float titleHeight;

    float lastOffset;
    /**
     * Message code that sendParallaxMessage stamps on every offset message for parallaxHandler.
     */
    int parallaxMsgWhat=80;

    private View activityView;

    private Handler parallaxHandler=new DetailScrollHandler(this);

    private View sharePopwindowFlag;
    private View sharePopwindowBg;
    private TextView wantLikeCountTv;
    RelativeLayout titleContentRl;
    RelativeLayout headerFirstRl;
    private TextView movieType2Tv;
    String movieName;
    String movieImg;
    private MovieDetail movieDetail;
    private TextView nameTv;
    private TextView timeTv;
    private TextView typeTv;
    private TextView showTimeTv;
    private TextView gradeTv;
    private TextView subTitleTv;
    private TextView directorTv;
    private TextView starTv;
    private TextView extraTv;
    private UidComment uidComment;

    MovieCommentsTotal commentTotal;
    private View commentHeaderView;

    String[] imgUrls;
    String moviePic;

    /**
     * commentList holds long comments, then short comments, then a ShortCommentLoadMoreTag, with
     * ad objects inserted between them by insertAdsIntoList; the comment adapter is built on this
     * same list.
     */
    private ArrayList<MovieComments> comments;
    private CommentListAdapter commentAdapter;
    private ArrayList<Object> commentList = new ArrayList<>();

    private View shareDialogView;
    private TextView shareWxTitle;

    private Dialog shareDialog=null;
    Dialog writeCommentDialog;

    private String intro="";

    private HashMap<String,Object> shareParamsMovie = new HashMap<>();

    /**
     * feedResponses is used when adType is 1 and adRefs when adType is 0; insertAdsIntoList takes
     * ads from whichever list adType selects.
     */
    ArrayList<NativeResponse> feedResponses;
    // 返回广告数据的集合
    ArrayList<NativeADDataRef> adRefs;

    /**
     * Index of the next ad to insert, shared by both ad lists. When it reaches the end of the
     * current list, a further ad load is started.
     */
    private int adIndex=0;
    int adType=0;
    /**
     * Number of comments between two ads. It starts at 5 and is replaced by the cached policy's
     * showRate when ads are on.
     */
    private int adInterval=5;

    /**
     * Answer given to the load-more scroll listener; it becomes false once a comment list with
     * content has been bound.
     */
    private boolean canLoadMore=true;

    String movieId;

    HashMap<String,Object> shareParamsStage = new HashMap<>();

    /**
     * Called by LoadMoreScrollListener to ask whether another page may be requested; it only
     * mirrors canLoadMore.
     */
    @Override
    public boolean tryLoadData() {
        return canLoadMore;
    }

    /**
     * Starts at -1 so that the first real offset never equals it and is always handled.
     */
    private float sentOffset=-1;

    /**
     * Forwards a list scroll offset to the title bar, skipping repeats of the last value sent.
     * Example with a 120 px title bar: an offset of 80 sends a message; an offset of 300 while
     * lastOffset is 400 only makes the bar visible.
     */
    @Override
    public void onScrolled(float offset) {
        // a layout reports the same scroll again; only a changed offset moves the title bar
        if(offset==sentOffset){
            return;
        }
        sentOffset=offset;
        // The message is sent while the offset is still inside the bar's height, or while the
        // previous offset was. Once both are past it, the bar is simply kept visible.
        if(offset<=titleContentRl.getHeight() || lastOffset<titleContentRl.getHeight()){
            sendParallaxMessage(offset);
        }else{
            titleContentRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * The chosen value becomes labelMode, and any non-zero value stops onOffsetChanged from moving
     * the title bar.
     */
    @Override
    public void onDaySelected(int day) {
        labelMode = day;
    }

    /**
     * Uses the same height rule as onScrolled, but repeated values are not filtered and offsets
     * are dropped while labelMode is non-zero.
     */
    @Override
    public void onOffsetChanged(float offset) {
        if(offset<=titleContentRl.getHeight() || lastOffset<titleContentRl.getHeight()){
            if(labelMode==0){
                sendParallaxMessage(offset);
            }
        }else{
            titleContentRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs the offset into arg1 for parallaxHandler; the cast drops the fraction, so 80.7 arrives
     * as 80.
     */
    public void sendParallaxMessage(float offset){
        Message message=new Message();
        message.what=parallaxMsgWhat;
        message.arg1=(int) offset;
        parallaxHandler.sendMessage(message);
    }

    /**
     * middleTitle, parallaxListView, headerView and the other views here are assigned only in
     * initViews, so that method must have run by the time super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleContent.setVisibility(View.GONE);
        // The left title button gets the back-arrow icon and the right one the share icon; onClick
        // matches this, with movie_detail_menu_rl finishing and movie_detail_back_rl opening the
        // share dialog.
        setMenuButtonIcon(R.drawable.player_back_selector, null);
        setBackButtonIcon(R.drawable.share_btn_selector, null);
        middleTitle.setText("");
        contentContainer.setBackgroundColor(Color.argb(0,255,255,255));
        // With a web URL, swipe-back stays off, canFinish stays false, and a delayed message 999
        // goes to uiHandler after 200 ms. Without one, the blurred header image gets a 1.5 zoom
        // ratio for the parallax pull, and swipe-back and finish() are enabled.
        if(!TextUtils.isEmpty(webUrl)){
            setFinishEnabled(false);
            sendDelayedLoad();
        }else{
            parallaxListView.setZoomRatio(1.5);
            parallaxListView.setParallaxImageView(blurImage);
            canFinish=true;
            setFinishEnabled(true);
            allRl.setVisibility(View.VISIBLE);
        }

        // The movie header is added here before any adapter is set; the comment header added later
        // in handleMessage therefore always comes after it.
        parallaxListView.addHeaderView(headerView);
        contentContainer.addView(activityView);

        // Only "coming" movies get a disabled buy button and a like button whose selected state
        // comes from isMyLike. Any other value hides the like button.
        if(from.equals("coming")){
            buyRl.setBackgroundResource(R.drawable.shape_movie_detail_bottom_btn_not_click);
            buyRl.setClickable(false);
            buyTxt.setText("未上映,请耐心等待");
            if(isMyLike.equals("0")){
                likeImage.setSelected(false);
            }
            else if(isMyLike.equals("1")){
                likeImage.setSelected(true);
            }
        }else{
            likeImage.setVisibility(View.GONE);
        }
        // The cached ad policy is looked up under the hash that getShareUrl("") returns. With no
        // cache, ads switched off or no comment-ad config, the detail is requested at once.
        String url=getShareUrl("");
        if(FileCacheUtils.dataExists(url)){
            byte[] data=FileCacheUtils.readDataBytes(url);
            String content=new String(data);
            adverPolicy= AdverPolicy.parse(content);
            if(adverPolicy !=null&&adverPolicy.adSwitch.equals("1")&&adverPolicy.movieCommentAdConfig!=null){
                // showRate and both halves of adRate are parsed with Integer.parseInt, so
                // non-numeric text throws NumberFormatException here.
                adInterval=Integer.parseInt(adverPolicy.movieCommentAdConfig.showRate);
                // adRate has the form "a:b", with the first number used as baiduR and the second
                // as guangrR. For "3:7", baiduR is 3 and guangrR is 7, and pickRandomProvider
                // receives them as (7, 3).
                String[] parts=adverPolicy.movieCommentAdConfig.adRate.split(":");
                int baiduR=Integer.parseInt(parts[0]);
                int guangrR=Integer.parseInt(parts[1]);
                int type= AdLoader.pickRandomProvider(guangrR,baiduR);
                // Results 0 and 1 start an ad load of that type and send no detail request from
                // here; 2 requests the detail; any other result does neither.
                if(type==0){
                    loadNativeAds(0);
                }else if(type==1){
                    loadNativeAds(1);
                }else if(type==2){
                    requestMovieDetail();
                }
            }else{
                requestMovieDetail();
            }
        }else{
            requestMovieDetail();
        }
    }

    /**
     * Sends request code 7 with the movie id; the reply comes back through handler to case 7 of
     * handleMessage. A null or empty movieId sends nothing.
     */
    public void requestMovieDetail(){
        if (!TextUtils.isEmpty(movieId)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("movieid", movieId);
            RequestHelper.request(this, 7, handler, params);
        }
    }

    /**
     * Reads the intent extras and inflates and wires both layouts. from, isMyLike and intro fall
     * back to "" so that the equals calls on them cannot throw, while movieId and webUrl may stay
     * null and are only tested with TextUtils.isEmpty.
     */
    @Override
    public void initViews() {
        enterAnimEnabled=false;
        Intent intent = getIntent();
        movieId = intent.getStringExtra("movieid");
        intro=intent.getStringExtra("intro");
        from=intent.getStringExtra("from");
        isMyLike =intent.getStringExtra("ismylike");
        webUrl=intent.getStringExtra("url");

        if(from==null){
            from ="";
        }
        if(isMyLike ==null){
            isMyLike ="";
        }
        if(intro==null){
            intro="";
        }
        // The header is inflated without a parent, so it takes its layout params from the list
        // when onCreate adds it.
        headerView=LayoutInflater.from(this).inflate(R.layout.header_movie_detail_list_view,null);
        nameTv= (TextView) headerView.findViewById(R.id.movie_detail_name);
        timeTv= (TextView) headerView.findViewById(R.id.movie_detail_time);
        typeTv= (TextView) headerView.findViewById(R.id.movie_detail_type);
        movieType2Tv= (TextView) headerView.findViewById(R.id.movie_detail_type2);
        showTimeTv= (TextView) headerView.findViewById(R.id.movie_detail_show_time);
        photoWallView= (RecyclerView) headerView.findViewById(R.id.movie_photo_wall_view);
        directorTv= (TextView) headerView.findViewById(R.id.movie_detail_director);
        directorLl= (LinearLayout) headerView.findViewById(R.id.movie_detail_director_ll);
        starLl= (LinearLayout) headerView.findViewById(R.id.movie_detail_star_ll);
        starTv= (TextView) headerView.findViewById(R.id.movie_detail_star);
        videoPlayButton= (ImageView) headerView.findViewById(R.id.movie_detail_video_play_button);
        plotText= (ExpandableTextView) headerView.findViewById(R.id.movie_expand_text_view);
        blurImage= (ImageView) headerView.findViewById(R.id.movie_detail_blur_image);
        photoCountTv= (TextView) headerView.findViewById(R.id.cinema_photo_count);

        // blurImage's global-layout callback and headerFirstRl's pre-draw callback (below) are
        // handled by separate listener classes that receive this activity.
        blurImage.getViewTreeObserver().addOnGlobalLayoutListener(new DetailLayoutListener(this));
        headerFirstRl= (RelativeLayout) headerView.findViewById(R.id.movie_detail_header_first_rl);
        likeImage= (LinearLayout) headerView.findViewById(R.id.movie_detail_like_image);
        wantLikeCountTv= (TextView) headerView.findViewById(R.id.movie_detail_want_like_man_count);
        likeImage.setOnClickListener(this);
        floatingImageContainer= (LinearLayout) headerView.findViewById(R.id.movie_detail_floating_image_container);
        floatingImageContainer.setOnClickListener(this);

        commentCountContainer= (RelativeLayout) headerView.findViewById(R.id.movie_detail_comment_count_container);
        commentCountTv= (TextView) headerView.findViewById(R.id.movie_detail_comment_count_tv);
        moreRl= (RelativeLayout) headerView.findViewById(R.id.btn_moive_detail_more_rl);
        moreRl.setOnClickListener(this);

        allGradeContainer= (LinearLayout) headerView.findViewById(R.id.movie_detail_all_grade_container);
        doubanGradeContent= (LinearLayout) headerView.findViewById(R.id.movie_detail_douban_grade_content);
        doubanGradeTv= (TextView) headerView.findViewById(R.id.movie_detail_douban_grade);
        timeGradeContent= (LinearLayout) headerView.findViewById(R.id.movie_detail_time_grade_content);
        timeGradeTv= (TextView) headerView.findViewById(R.id.movie_detail_time_grade);
        commentsHeaderLl= (LinearLayout) headerView.findViewById(R.id.movie_detail_maoyan_expert_grade_content);
        maoyanExpertGradeTv= (TextView) headerView.findViewById(R.id.movie_detail_maoyan_expert_grade);
        maoyanUserGradeContent= (LinearLayout) headerView.findViewById(R.id.movie_detail_maoyan_user_grade_content);
        maoyanUserGradeTv= (TextView) headerView.findViewById(R.id.moive_detail_maoyan_user_grade);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);

        // The stills row scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        photoWallView.setLayoutManager(layoutManager);

        activityView=LayoutInflater.from(this).inflate(R.layout.activity_movie_detail,null);
        sharePopwindowFlag=activityView.findViewById(R.id.share_popwindow_flag);
        sharePopwindowBg=activityView.findViewById(R.id.share_pop_window_bg);
        parallaxListView=(ParallaxScollListView) activityView.findViewById(R.id.movie_detail_list_view);
        buyRl= (RelativeLayout) activityView.findViewById(R.id.movie_detail_buy);
        buyTxt=(TextView) activityView.findViewById(R.id.movie_detail_buy_txt);

        middleTitle=(TextView) activityView.findViewById(R.id.movie_detail_middle_title);
        titleContentAllRl=(RelativeLayout) activityView.findViewById(R.id.movie_detail_title_content_all_rl);
        titleBgRl=(RelativeLayout) activityView.findViewById(R.id.movie_detail_title_bg_view);
        titleContentRl=(RelativeLayout) activityView.findViewById(R.id.movie_detail_title_content);
        titleAllRl=(RelativeLayout) activityView.findViewById(R.id.movie_detail_title_all_rl);
        topShadowImage= (ImageView) activityView.findViewById(R.id.movie_detail_top_shadow_image);

        allRl= (RelativeLayout) activityView.findViewById(R.id.movie_detail_all_rl);
        subImage= (ImageView) activityView.findViewById(R.id.sub_imageView);
        blackBgRl = (RelativeLayout) activityView.findViewById(R.id.movie_detail_black_bg);

        writeDanmakuBtn= (ImageView) activityView.findViewById(R.id.movie_detail_bottom_write_danmaku_btn);
        writeDanmakuBtn.setOnClickListener(this);
        linearLayout=  (LinearLayout) activityView.findViewById(R.id.movie_detail_linear);
        menuRl= (RelativeLayout) activityView.findViewById(R.id.movie_detail_menu_rl);
        menuRl.setOnClickListener(this);
        menuBtn=(TextView) activityView.findViewById(R.id.movie_detail_menu_btn);
        backRl= (RelativeLayout) activityView.findViewById(R.id.movie_detail_back_rl);
        backRl.setOnClickListener(this);
        backBtn=(TextView) activityView.findViewById(R.id.movie_detail_back_btn);

        // The scroll listener calls back into tryLoadData on this activity, so canLoadMore decides
        // whether it may load more.
        scrollListener=new LoadMoreScrollListener(this);
        parallaxListView.setOnScrollListener(scrollListener);

        errorContainer=(LinearLayout) activityView.findViewById(R.id.web_error_container);
        retryBtn=(Button) activityView.findViewById(R.id.web_error_retry); retryBtn.setOnClickListener(this);

        buyRl.setOnClickListener(this);

        // The footer starts hidden. The no-comments branch of case 17 removes it from the list
        // again.
        footView= LayoutInflater.from(this).inflate(R.layout.main_frg_foot_txt,null);
        footText= (TextView) footView.findViewById(R.id.foot_txt);
        footView.setVisibility(View.GONE);
        headerFirstRl.getViewTreeObserver().addOnPreDrawListener(new DetailPreDrawListener(this));
    }

    /**
     * Posts message 999 to uiHandler after 200 ms; onCreate uses it on the web-URL path.
     */
    private void sendDelayedLoad(){
        Message message=new Message();
        message.what=999;
        uiHandler.sendMessageDelayed(message, 200);
    }

    /**
     * Posts message 998 to uiHandler after 700 ms.
     */
    final void sendDelayedRefresh(){
        Message message=new Message();
        message.what=998;
        uiHandler.sendMessageDelayed(message, 700);
    }

    Handler uiHandler=new MovieDetailHandler(this);

    /**
     * Receives the network replies by request code, together with the still-click message and the
     * ad-insert message. super.handleMessage runs first for every code.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // On a request error the progress dialog is closed and the error panel with its retry
            // button is shown.
            case RequestHelper.ERROR_TEXT_WHAT:
                dismissProgressDialog();
                errorContainer.setVisibility(View.VISIBLE);
                break;
            case 7:
                // Only a detail with a non-empty name goes on. The comment request (page 0) is
                // sent before the header is bound, so its reply is handled after bindMovieDetail
                // has finished on this thread.
                movieDetail= (MovieDetail) msg.obj;
                if(movieDetail!=null&& !TextUtils.isEmpty(movieDetail.name)){
                    RequestHelper.request(this, 17, handler, buildCommentParams(0,0));
                    bindMovieDetail(movieDetail);
                }
                break;
            case 17:
                // Clearing the list and removing the old comment header lets a reload (from
                // onActivityResult) rebuild both without showing duplicates.
                commentList.clear();
                if(commentHeaderView!=null){
                    parallaxListView.removeHeaderView(commentHeaderView);
                }
                commentTotal= (MovieCommentsTotal) msg.obj;
                // Both the short and the long totals are read in the size check, so the check
                // expects both to be present once either is.
                if(commentTotal!=null&& (commentTotal.shortCommentTotal!=null||commentTotal.longCommentTotal!=null)){
                    // No comments of either kind: the header shows the no-comment text, the
                    // adapter gets the empty list, and the scroll listener is marked as loading
                    // with the footer removed, so no further pages are requested.
                    if(commentTotal.shortCommentTotal.shortComments.size()<=0&&commentTotal.longCommentTotal.longComments.size()<=0){
                        if(commentHeaderView==null){
                            commentHeaderView=LayoutInflater.from(this).inflate(R.layout.header_movie_detail_comment_tow,null);
                        }
                        TextView noCommentText=(TextView) commentHeaderView.findViewById(R.id.header_movie_detail_no_comment_txt);
                        RelativeLayout moreLabels= (RelativeLayout) commentHeaderView.findViewById(R.id.movie_detail_header_two_arrow_view_container);
                        writeCommentBtn= (TextView) commentHeaderView.findViewById(R.id.movie_detail_write_comment_btn);
                        ImageView moreLabelsImage= (ImageView) commentHeaderView.findViewById(R.id.movie_detail_header_two_arrow_pic);

                        // The bottom button shows the my-comment icon only when the user's own
                        // comment has text; otherwise it shows the write icon.
                        if(commentTotal.uidComment!=null){
                            if(!TextUtils.isEmpty(commentTotal.uidComment.context)){
                                writeCommentBtn.setText("");
                                writeDanmakuBtn.setImageResource(R.drawable.selector_movie_detail_bottom_my_comment_icon);
                            }else{
                                writeCommentBtn.setText("");
                                writeDanmakuBtn.setImageResource(R.drawable.selector_movie_detail_bottom_write_comment_icon);
                            }
                        }else {
                            writeCommentBtn.setText("");
                            writeDanmakuBtn.setImageResource(R.drawable.selector_movie_detail_bottom_write_comment_icon);
                        }

                        writeCommentBtn.setOnClickListener(new ReviewButtonClickListener(this));
                        LabelsView labelsView = (LabelsView) commentHeaderView.findViewById(R.id.labels);
                        labelsView.setMode(LabelsView.MODE_SINGLE_LINE);
                        labelsView.setOnLabelClickListener(new CommentLabelClickListener(this));
                        // The labels row and its expand arrow are shown only when there are
                        // labels; the arrow's listener toggles the row and the arrow image.
                        if(commentTotal.labelDatas.size()>0){
                            labelsView.setLabels(commentTotal.labelDatas);
                            moreLabels.setVisibility(View.VISIBLE);
                            labelsView.setVisibility(View.VISIBLE);
                            moreLabels.setOnClickListener(new LabelsToggleClickListener(this,labelsView,moreLabelsImage));
                        }else{
                            labelsView.setVisibility(View.GONE);
                            moreLabels.setVisibility(View.GONE);
                        }
                        noCommentText.setVisibility(View.VISIBLE);
                        parallaxListView.addHeaderView(commentHeaderView);
                        comments=new ArrayList<>();
                        commentAdapter=new CommentListAdapter(this,commentList,commentTotal);
                        scrollListener.setLoading(true);
                        footView.setVisibility(View.GONE);
                        parallaxListView.setAdapter(commentAdapter);
                        parallaxListView.removeFooterView(footView);
                        ListViewUtils.setListViewHeight(commentAdapter,parallaxListView);
                    }else{
                        // Long comments go first, then short ones. The load-more tag is added only
                        // when short comments exist, so it always closes the short block.
                        if(commentTotal.longCommentTotal.longComments.size()>0){
                            commentList.addAll(commentTotal.longCommentTotal.longComments);
                        }
                        if(commentTotal.shortCommentTotal.shortComments.size()>0){
                            commentList.addAll(commentTotal.shortCommentTotal.shortComments);
                            commentList.add(new ShortCommentLoadMoreTag());
                        }
                        commentAdapter=new CommentListAdapter(this,commentList,commentTotal);
                        // Only the adapter on this branch gets the movie id, name, images, labels
                        // and the user's own comment through setMovieInfo.
                        commentAdapter.setMovieInfo(movieId,movieName, movieImg, commentTotal.labelDatas,moviePic,commentTotal.uidComment);
                        if(commentHeaderView==null){
                            commentHeaderView=LayoutInflater.from(this).inflate(R.layout.header_movie_detail_comment_tow,null);
                        }
                        ImageView moreLabelsImage= (ImageView) commentHeaderView.findViewById(R.id.movie_detail_header_two_arrow_pic);
                        RelativeLayout moreLabels= (RelativeLayout) commentHeaderView.findViewById(R.id.movie_detail_header_two_arrow_view_container);
                        TextView noCommentText=(TextView) commentHeaderView.findViewById(R.id.header_movie_detail_no_comment_txt);
                        writeCommentBtn= (TextView) commentHeaderView.findViewById(R.id.movie_detail_write_comment_btn);
                        if(commentTotal.uidComment!=null&&!TextUtils.isEmpty(commentTotal.uidComment.context)){
                            writeCommentBtn.setText("");
                            writeDanmakuBtn.setImageResource(R.drawable.selector_movie_detail_bottom_my_comment_icon);
                        }else {
                            writeCommentBtn.setText("");
                            writeDanmakuBtn.setImageResource(R.drawable.selector_movie_detail_bottom_write_comment_icon);
                        }
                        writeCommentBtn.setOnClickListener(new ReviewClickListener(this));
                        LabelsView labelsView = (LabelsView) commentHeaderView.findViewById(R.id.labels);
                        labelsView.setMode(LabelsView.MODE_SINGLE_LINE);
                        labelsView.setOnLabelClickListener(new CommentLabelClickListener(this));
                        if(commentTotal.labelDatas.size()>0){
                            labelsView.setLabels(commentTotal.labelDatas);
                            moreLabels.setVisibility(View.VISIBLE);
                            labelsView.setVisibility(View.VISIBLE);
                            moreLabels.setOnClickListener(new LabelsExpandClickListener(this,labelsView,moreLabelsImage));
                        }else{

                            labelsView.setVisibility(View.GONE);
                            moreLabels.setVisibility(View.GONE);
                        }
                        noCommentText.setVisibility(View.GONE);
                        parallaxListView.addHeaderView(commentHeaderView);
                        parallaxListView.setAdapter(commentAdapter);
                        ListViewUtils.setListViewHeight(commentAdapter,parallaxListView);
                        // After a list with content is bound, tryLoadData returns false and the
                        // scroll listener requests no more pages.
                        canLoadMore=false;
                    }
                }
                dismissProgressDialog();
                break;
            // Reply to the like toggle. Type "0" adds one to the returned count and selects the
            // button, type "1" subtracts one and deselects it, and any other type leaves the count
            // text as returned.
            case 26:
                String resultString= (String) msg.obj;
                try {
                    JSONObject json=new JSONObject(resultString);
                    String type=json.optString("type");
                    String likeCount=json.optString("like");
                    String movieId=json.optString("movieid");
                    if (type.equals("0")){
                        int count=Integer.parseInt(likeCount);
                        count=count+1;
                        likeCount=""+count;
                        likeImage.setSelected(true);
                        Toast.makeText(this, "将在上映前一天10：00提醒",Toast.LENGTH_SHORT).show();
                    }else if(type.equals("1")){
                        int count=Integer.parseInt(likeCount);
                        count=count-1;
                        likeCount=""+count;
                        likeImage.setSelected(false);
                        Toast.makeText(this, "",Toast.LENGTH_SHORT).show();
                    }
                    // Counts of five or more digits are shown as ten-thousands with one truncated
                    // decimal: "123456" gives index 2, first "12" and last "3", so "12.3".
                    if(likeCount.length()<5){
                        wantLikeCountTv.setText(likeCount);
                    }else{
                        int index=likeCount.length()-4;
                        String first=likeCount.substring(0,index);
                        String last=likeCount.substring(index,index+1);
                        SpannableString span=new SpannableString(first+"."+last+"");
                        wantLikeCountTv.setText(span);
                    }
                    // The caller receives result code 0x0001 with the movie id from the reply (a
                    // local that hides the field) and the type, so it can update its own like
                    // state.
                    Intent sendLikeIntent=new Intent();
                    sendLikeIntent.putExtra("movieid",movieId);
                    sendLikeIntent.putExtra("type",type);
                    MovieDetailActivity.this.setResult(0x0001, sendLikeIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // arg1 carries the position of the tapped still, which the stills popup opens at.
            case 0x0001:
                showStagePhotos(msg.arg1);
                MobclickAgent.onEvent(this, "Moviedetail_page_stillclick");
                break;
            case 172:
                String resultStr= (String) msg.obj;
                try {
                    JSONObject resultJson=new JSONObject(resultStr);
                    String status=resultJson.optString("status");
                    // Only status "0" counts as a sent review. The bottom button then switches to
                    // the my-comment icon.
                    if("0".equals(status)){
                        ToastUtils.showToast("影评发送成功");
                        writeCommentBtn.setText("");
                        writeDanmakuBtn.setImageResource(R.drawable.selector_movie_detail_bottom_my_comment_icon);
                    }else{
                        ToastUtils.showToast("影评发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Message 10010 inserts the loaded ads into the current comment list.
            case 10010:
                insertAdsIntoList(commentList);
                break;
            default:
                break;
        }
    }

    /**
     * Type 0 builds the comment-page request (movie id, page, user id) and type 1 the like request
     * (movie id, user id); any other type returns an empty map. Both read
     * MyApplication.currentUser.uid, so a user object must exist.
     */
    private HashMap<String,Object> buildCommentParams(int type,int page){
        HashMap<String,Object> params = new HashMap<>();
        if(type==0){
            params.put("movieid", movieId);
            params.put("page", page);
            params.put("uid", MyApplication.currentUser.uid);
        }else if(type==1){
            params.put("movieid", movieId);
            params.put("uid", MyApplication.currentUser.uid);
        }
        return params;
    }

    /**
     * Builds the submit parameters for the user's review: text, grade and movie name. hasExist
     * true sends effect "insert" and false sends "update". Avatar and nickname are added only when
     * stored preferences hold them.
     */
    HashMap<String,Object> buildShareParams(String context,float grade,boolean hasExist){
        HashMap<String,Object> params = new HashMap<>();
        params.put("movieid", movieId);
        params.put("uid", MyApplication.currentUser.uid);
        params.put("context", context);
        params.put("grade", grade);
        params.put("moviename", movieName);
        if(hasExist==true){
            params.put("effect", "insert");
        }else{
            params.put("effect", "update");
        }
        String headPic= PreferenceUtils.getString("userHeadPic", "");
        if(!TextUtils.isEmpty(headPic)){
            params.put("headmsg",headPic);
        }
        String nickName = PreferenceUtils.getString("userNick","");
        if(!TextUtils.isEmpty(nickName)){
            params.put("nickname",nickName);
        }
        return params;
    }

    /**
     * Fills the header from the detail and prepares the movie share map. It runs once per code-7
     * reply.
     */
    private void bindMovieDetail(MovieDetail movieDetail){
        moviePic=movieDetail.pic;
        String shareApiUrl=ApiEndpoints.getMovieShareUrl(movieId);
        movieImg=movieDetail.scenes;
        shareParamsMovie.put("img_url",movieDetail.scenes);
        shareParamsMovie.put("title",""+movieDetail.name+"");
        if(intro.equals("")){
            shareParamsMovie.put("text",""+movieDetail.name+"》, 再好的简介也不如电影过瘾");
        }else{
            shareParamsMovie.put("text",""+movieDetail.name+""+intro+",再好的简介也不如电影过瘾");
        }
        shareParamsMovie.put("target_url",shareApiUrl);
        // The blurred parallax image is loaded only on the path without a web URL, matching the
        // branch in onCreate.
        if(TextUtils.isEmpty(webUrl)){
            ImageLoaderUtils.loadImageByType(this, movieDetail.scenes, blurImage, R.mipmap.film_default_icon, 4);
        }
        middleTitle.setText(movieDetail.name);
        movieName=movieDetail.name;

        nameTv.setText(movieDetail.name);
        if(!TextUtils.isEmpty(movieDetail.mtime)){
            timeTv.setText(movieDetail.mtime+"");
        }

        if(!TextUtils.isEmpty(movieDetail.type)){
            typeTv.setText(movieDetail.type);
        }

        //movietype2
        if(!TextUtils.isEmpty(movieDetail.movietype2)){
            movieType2Tv.setText(movieDetail.movietype2);
            movieType2Tv.setVisibility(View.VISIBLE);
        }else {
            movieType2Tv.setVisibility(View.GONE);
        }

        // Only the part of released before the first space is shown. Without a space, the
        // show-time view keeps its layout text.
        if(!TextUtils.isEmpty(movieDetail.released)){
            if(movieDetail.released.contains(" ")){
                showTimeTv.setText(movieDetail.released.substring(0,movieDetail.released.indexOf(" ")));
            }
        }

        // count records how many of the four grades are missing; when all four are, the whole
        // grade container is hidden.
        int count=0;
        allGradeContainer.setVisibility(View.VISIBLE);
        // The like button is hidden here whatever onCreate chose for it.
        likeImage.setVisibility(View.GONE);

        // A grade such as "8.5" has its dot at index 1, so "8" gets the first style and ".5" the
        // second. "9" (no dot) or ".5" (dot at index 0) is shown without styles.
        if(!TextUtils.isEmpty(movieDetail.doubangrade)){
            doubanGradeContent.setVisibility(View.VISIBLE);
            SpannableString styleSpan=new SpannableString(movieDetail.doubangrade);
            int index=movieDetail.doubangrade.indexOf(".");
            if(index>0){
                styleSpan.setSpan(new TextAppearanceSpan(this,R.style.style_movie_details_movie_grade_one),0,index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpan.setSpan(new TextAppearanceSpan(this,R.style.style_movie_details_movie_grade_two),index,movieDetail.doubangrade.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                doubanGradeTv.setText(styleSpan);
            }else{
                doubanGradeTv.setText(movieDetail.doubangrade);
            }
        }else{
            doubanGradeContent.setVisibility(View.GONE);
            count++;
        }
        if(!TextUtils.isEmpty(movieDetail.mtimegrade)){
            timeGradeContent.setVisibility(View.VISIBLE);
            SpannableString styleSpan=new SpannableString(movieDetail.mtimegrade);
            int index=movieDetail.mtimegrade.indexOf(".");
            if(index>0){
                styleSpan.setSpan(new TextAppearanceSpan(this, R.style.style_movie_details_movie_grade_one),0,index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpan.setSpan(new TextAppearanceSpan(this, R.style.style_movie_details_movie_grade_two),index,movieDetail.mtimegrade.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeGradeTv.setText(styleSpan);
            }else{
                timeGradeTv.setText(movieDetail.mtimegrade);
            }
        }else{
            timeGradeContent.setVisibility(View.GONE);
            count++;
        }
        if(!TextUtils.isEmpty(movieDetail.maoyanexpertgrade)){
            commentsHeaderLl.setVisibility(View.VISIBLE);
            SpannableString styleSpan=new SpannableString(movieDetail.maoyanexpertgrade);
            int index=movieDetail.maoyanexpertgrade.indexOf(".");
            if(index>0){
                styleSpan.setSpan(new TextAppearanceSpan(this,R.style.style_movie_details_movie_grade_one),0,index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpan.setSpan(new TextAppearanceSpan(this,R.style.style_movie_details_movie_grade_two),index,
                        movieDetail.maoyanexpertgrade.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                maoyanExpertGradeTv.setText(styleSpan);
            }else{
                maoyanExpertGradeTv.setText(movieDetail.maoyanexpertgrade);
            }
        }else{
            commentsHeaderLl.setVisibility(View.GONE);
            count++;
        }

        if(!TextUtils.isEmpty(movieDetail.maoyanusergrade)){
            SpannableString styleSpan=new SpannableString(movieDetail.maoyanusergrade);
            maoyanUserGradeContent.setVisibility(View.VISIBLE);
            int index=movieDetail.maoyanusergrade.indexOf(".");
            if(index>0){
                styleSpan.setSpan(new TextAppearanceSpan(this,R.style.style_movie_details_movie_grade_one),0,index,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styleSpan.setSpan(new TextAppearanceSpan(this,R.style.style_movie_details_movie_grade_two),index,
                        movieDetail.maoyanusergrade.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                maoyanUserGradeTv.setText(styleSpan);
            }else{
                maoyanUserGradeTv.setText(movieDetail.maoyanusergrade);
            }
        }else{
            maoyanUserGradeContent.setVisibility(View.GONE);
            count++;
        }
        if(count==4){
            allGradeContainer.setVisibility(View.GONE);
            likeImage.setVisibility(View.GONE);
        }

        // Uses the same five-digit rule as the like reply: "98765" becomes "9.8".
        if(movieDetail.like.length()<5){
            wantLikeCountTv.setText(movieDetail.like);
        }else{
            int index=movieDetail.like.length()-4;
            String first=movieDetail.like.substring(0,index);
            String last=movieDetail.like.substring(index,index+1);
            SpannableString span=new SpannableString(first+"."+last+"");
            wantLikeCountTv.setText(span);
        }

        //电影照片
        imgUrls=movieDetail.imgs.split(",");
        if(TextUtils.isEmpty(shareImgUrl)){
            shareImgUrl=imgUrls[0];
        }
        for(int i=0;i<imgUrls.length;i++){
            stageUrls.add(imgUrls[i]);
        }
        //创建适配器
        PhotoWallAdapter adapter=new PhotoWallAdapter(this,stageUrls,handler);
        photoWallView.setAdapter(adapter);
        photoCountTv.setText(stageUrls.size()+"");

        //导演，演员
        if(!TextUtils.isEmpty(movieDetail.director)&&movieDetail.director.equals("")){
            directorLl.setVisibility(View.GONE);
        }else{
            directorLl.setVisibility(View.VISIBLE);
            directorTv.setText(movieDetail.director);
        }
        if(!TextUtils.isEmpty(movieDetail.starring)&&movieDetail.starring.equals("")){
            starLl.setVisibility(View.GONE);
        }else{
            starLl.setVisibility(View.VISIBLE);
            starTv.setText(movieDetail.starring);
        }

        SpannableString spanText=new SpannableString(""+movieDetail.info);
        int titleLength=spanText.length()-movieDetail.info.length();
        spanText.setSpan(new TextAppearanceSpan(this,R.style.movie_detail_plot_text),
                0,titleLength,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextAppearanceSpan(this,R.style.movie_detail_plot_text_content),
                titleLength,spanText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        plotText.setText(spanText);

        // The play button is shown, and given its listener, only when at least one video URL
        // exists, so the play case in onClick always finds movieDetail set.
        if (movieDetail.videoUrl.size() > 0) {
            videoPlayButton.setVisibility(View.VISIBLE);
            videoPlayButton.setOnClickListener(this);
        } else {
            videoPlayButton.setVisibility(View.GONE);
        }

        // Counts of 10000 or more are shown in ten-thousands with one truncated decimal: 123456
        // gives part1 12 and part2 3, so "12.3". Zero hides the row but keeps its space.
        if(movieDetail.commentCount>0){
            commentCountContainer.setVisibility(View.VISIBLE);
            if((movieDetail.commentCount/10000)>0){
                StringBuffer stringBuffer=new StringBuffer();
                int part1=(movieDetail.commentCount/10000);
                int part2=((movieDetail.commentCount%10000)/1000);
                stringBuffer.append(part1).append(".").append(part2).append("");
                commentCountTv.setText(stringBuffer.toString());
            }else{
                commentCountTv.setText(""+movieDetail.commentCount);
            }
        }else{
            commentCountContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Each page-start call here is paired with a page-end call in onPause under the same name,
        // so the analytics tools record one visit per resume.
        MobclickAgent.onPageStart("Moviedetail_page");
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "MovieDetailActivity");
        MobclickAgent.onEvent(this,"Moviedetail_page");
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("Moviedetail_page");
        MobclickAgent.onPause(this);
        TCAgent.onPageEnd(this, "MovieDetailActivity");
        super.onPause();
    }

    /**
     * One handler for the activity's views, the share dialog buttons and the stills popup buttons,
     * told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.movie_detail_bottom_write_danmaku_btn:
                showWriteCommentDialog();
                MobclickAgent.onEvent(this,"Moviedetail_page_reviewclick");
                break;
            case R.id.movie_detail_buy:
                // Ticket buying opens only for movies not launched as "coming" (from is ""), and
                // only once the detail has loaded. The result comes back as request code 4.
                if(from.equals("")&&movieDetail!=null){
                    Intent intent=new Intent(this,CinemasActivity.class);
                    intent.putExtra("movieid",movieId);
                    intent.putExtra("moviename",movieDetail.name);
                    startActivityForResult(intent,4);
                    MobclickAgent.onEvent(this,"Moviedetail_page_ticketbuttonclick");
                }
                break;
            case R.id.movie_detail_menu_rl:
                // This calls the overridden finish(), so it does nothing while canFinish is false.
                finish();
                break;
            case R.id.movie_detail_back_rl:
                MobclickAgent.onEvent(this,"Moviedetail_page_shareclick");
                // The share button toggles: a second tap closes the open dialog, and otherwise it
                // opens one in movie mode.
                if(shareDialog!=null&&shareDialog.isShowing()){
                    shareDialog.dismiss();
                }else{
                    shareMode=1;
                    showShareDialog();
                }
                break;
            case R.id.web_error_retry:
                errorContainer.setVisibility(View.GONE);
                showProgressDialog(getString(R.string.wait_loading));
                // Resends the same code-7 request as requestMovieDetail, with the progress dialog
                // shown until the reply closes it.
                if (!TextUtils.isEmpty(movieId)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("movieid", movieId);
                    RequestHelper.request(this, 7, handler, params);
                }
                break;
            case R.id.share_photo_download_btn:
                // Saves the still chosen for sharing on a background thread.
                downloadPhoto(shareImgUrl);
                break;
            case R.id.share_photo_wall_btn:
                shareMode=2;
                showShareDialog();
                break;
            case R.id.share_wx_btn:
                // The same pattern repeats for every target: mode 1 sends the movie map, mode 2
                // the stills map, and the dialog closes even when nothing was sent.
                if(shareMode==1){
                    ShareHelper.getInstance(). shareToWeixin(this,2,shareParamsMovie);
                }else if(shareMode==2){
                    ShareHelper.getInstance().shareToWeixin(this,2,shareParamsStage);
                }
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_wx_circle_btn:
                if(shareMode==1){
                    ShareHelper.getInstance(). shareToWeixinCircle(this,2,shareParamsMovie);
                }else if(shareMode==2){
                    ShareHelper.getInstance().shareToWeixinCircle(this,2,shareParamsStage);
                }
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_wb_btn:
                if(shareMode==1){
                    ShareHelper.getInstance().shareToSina(this,2,shareParamsMovie);
                }else if(shareMode==2){
                    ShareHelper.getInstance().shareToSina(this,2,shareParamsStage);
                }
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_qq_btn:
                if(shareMode==1){
                    ShareHelper.getInstance().shareToQQ(this,2,shareParamsMovie);
                }else if(shareMode==2){
                    ShareHelper.getInstance().shareToQQ(this,2,shareParamsStage);
                }
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_qq_zone_btn:
                if(shareMode==1){
                    ShareHelper.getInstance().shareToQZone(this,2,shareParamsMovie);
                }else if(shareMode==2){
                    ShareHelper.getInstance().shareToQZone(this,2,shareParamsStage);
                }
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }
                break;
            case R.id.share_all_dialog_quit_btn:
                if(shareDialog!=null){
                    shareDialog.dismiss();
                }
                break;
            case R.id.movie_detail_video_play_button:
                Intent intent2=new Intent(this,VideoPlayActivity.class);
                SimpleActivityItem item=new SimpleActivityItem();
                item.videoUrl=movieDetail.videoUrl;
                item.movieName=movieDetail.name;
                intent2.putExtra("model",item);
                startActivity(intent2);
                break;
            case R.id.movie_detail_like_image:
                //请求接口（用户喜欢）
                RequestHelper.request(this, 26, handler, buildCommentParams(1,0));
                MobclickAgent.onEvent(this,"Moviedetail_page_wanticonclick");
                break;
            //更多
            case R.id.btn_moive_detail_more_rl:
                Intent intent1=new Intent(this,StagePhotoDetailActivity2.class);
                intent1.putStringArrayListExtra("stagePhotoUrl",stageUrls);
                intent1.putExtra("movieId",movieId);
                intent1.putExtra("movieDetail",movieDetail);
                startActivity(intent1);
                MobclickAgent.onEvent(this,"Moviedetail_page_stillentryclick");
                break;
            //悬浮影评头像图片
            case R.id.movie_detail_floating_image_container:
                // The comment header is the last header once comments have loaded, so selecting
                // the last header index scrolls the list to where the comments start.
                int i=parallaxListView.getHeaderViewsCount();
                parallaxListView.setSelection(i-1);
                MobclickAgent.onEvent(this,"Moviedetail_page_commententryclick");
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new bottom dialog on every call and replaces the stored reference; the dialog is
     * shown before its content is set, then stretched to the screen width.
     */
    public void showShareDialog(){
        shareDialog=new Dialog(MovieDetailActivity.this,R.style.alertDialog);
        shareDialog.show();
        shareDialogView=LayoutInflater.from(this).inflate(R.layout.dialog_all_platform_share,null);
        Window dialogWindow =shareDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 获取屏幕宽度
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim2);
        shareDialog.setContentView(shareDialogView);
        shareWxTitle = (TextView) shareDialog.findViewById(R.id.movie_share_wx_title);

        // Every share target and the quit button route back to onClick, which reads shareMode to
        // pick the parameter map.
        shareDialog.findViewById(R.id.share_wx_btn).setOnClickListener(this);
        shareDialog.findViewById(R.id.share_wx_circle_btn).setOnClickListener(this);
        shareDialog.findViewById(R.id.share_wb_btn).setOnClickListener(this);
        shareDialog.findViewById(R.id.share_qq_btn).setOnClickListener(this);
        shareDialog.findViewById(R.id.share_qq_zone_btn).setOnClickListener(this);
        shareDialog.findViewById(R.id.share_all_dialog_quit_btn).setOnClickListener(this);

        if(shareMode==1){
            shareWxTitle.setText("");
        }else if(shareMode==2){
            shareWxTitle.setText("");
        }
    }

    /**
     * Request 4 returning RESULT_OK stores the chosen city name. Requests 10 and 11 returning
     * result code 10 reload comment page 0, and case 17 then rebuilds the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==4&&resultCode==RESULT_OK){
            cityName =data.getStringExtra("_my_cityname_");
        }
        if(requestCode==10&&resultCode==10){
            RequestHelper.request(this, 17, handler, buildCommentParams(0,0));
        }
        if(requestCode==11&&resultCode==10){
            RequestHelper.request(this, 17, handler, buildCommentParams(0,0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //图片显示
    private void showStagePhotos(int position){
        String shareApiUrl=ApiEndpoints.getMovieShareUrl(movieId);
        shareParamsStage.put("img_url",shareImgUrl);
        shareParamsStage.put("title",""+movieDetail.name+"");
        if(intro.equals("")){
            shareParamsMovie.put("text",""+movieDetail.name+"》, 再好的简介也不如电影过瘾");
        }else{
            shareParamsMovie.put("text",""+movieDetail.name+""+intro+",再好的简介也不如电影过瘾");
        }
        shareParamsStage.put("target_url",shareApiUrl);

        stageView=LayoutInflater.from(this).inflate(R.layout.movie_stage_view, null);
        stageCount=stageUrls.size();
        stageIndicator= (TextView) stageView.findViewById(R.id.movie_stage_indicator);
        stageExitRl= (RelativeLayout) stageView.findViewById(R.id.movie_stage_exit);
        imageViewPager= (ViewPager) stageView.findViewById(R.id.movie_image_viewpager);
        downloadBtn= (ImageView) stageView.findViewById(R.id.share_photo_download_btn);
        photoWallBtn= (ImageView) stageView.findViewById(R.id.share_photo_wall_btn);
        downloadBtn.setOnClickListener(this);
        photoWallBtn.setOnClickListener(this);
        stagePopup=new PopupWindow(stageView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // A background drawable on the popup lets touches outside it close it, and the dismiss
        // listener handles the cleanup.
        stagePopup.setBackgroundDrawable(new BitmapDrawable());

        ImagePagerAdapter imagePagerAdapter=new ImagePagerAdapter(this,stageUrls,stagePopup);
        imageViewPager.setAdapter(imagePagerAdapter);
        imageViewPager.setOnPageChangeListener(pageChangeListener);
        // Page selection goes to stageHandler as message 0 with the position, instead of being
        // applied at once, so it runs after the adapter is set and the popup is shown.
        Message msgOnPageSelected=this.stageHandler.obtainMessage();
        msgOnPageSelected.what=0;
        msgOnPageSelected.arg1=position;

        this.stageHandler.sendMessage(msgOnPageSelected);
        stageExitRl.setOnClickListener(new PicShowCloseListener(this));
        stagePopup.setOnDismissListener(new PicPopupDismissListener(this));
        stagePopup.setFocusable(true);
        // The popup hangs below immersionHeadLayout and the black backdrop is shown behind it.
        stagePopup.showAsDropDown(immersionHeadLayout);
        blackBgRl.setVisibility(View.VISIBLE);
        MobclickAgent.onPageStart("MoviePicShow");
        TCAgent.onPageStart(this, "MoviePicShow");
    }

    private ViewPager.OnPageChangeListener pageChangeListener=new DetailPageChangeListener(this);

    private void downloadPhoto(String imgUrl){
        new ImageDownloadThread(this,imgUrl).start();
    }

    /**
     * Strips the text from the last dot on: "poster.jpg" gives "poster" and "a.b.jpg" gives "a.b".
     * Text without a dot, and null or empty input, is returned unchanged.
     */
    public static String processString(String str){
        if(str!=null&&str.length()>0){
            int dot=str.lastIndexOf('.');
            if((dot >-1) && (dot < (str.length()))){
                str= str.substring(0, dot);
            }
        }
        return  str;
    }

    /**
     * Writes the bitmap as JPEG at quality 80 under downloadPicDir. The current time in
     * milliseconds is appended to the name, so repeated saves of one image do not overwrite each
     * other.
     */
    protected void saveBitmap(Bitmap bitmap,String name) throws IOException {
        File PicDir = new File(downloadPicDir);
        if (!PicDir.exists()) {
            // mkdir creates only the last folder, so the external storage root must already exist.
            PicDir.mkdir();
        }

        File file = new File(downloadPicDir+name+System.currentTimeMillis()+".jpg");
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
        // The stream is closed in finally, so a failing compress or flush still releases the file;
        // the IOException then reaches the caller.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            outStream.flush();
        } finally {
            outStream.close();
        }
    }

    /**
     * Widens the left title button to the icon's minimum width plus mulriple times the title text
     * size: a 48 px icon, 16 px text and mulriple 2 give 80 px. An icon of 0 leaves only the text
     * part.
     */
    @Override
    public void setMenuButton(int icon, String text,int mulriple) {
        int width=0;
        float fontSize=getResources().getDimension(R.dimen.base_title_text_size);
        if(icon!=0){
            try {
                Drawable drawable=getResources().getDrawable(icon);
                width=drawable.getMinimumWidth();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) menuRl.getLayoutParams();
        params.width=width+(int)(fontSize*mulriple);
        menuRl.setLayoutParams(params);
        setMenuButtonIcon(icon, text);
    }

    /**
     * With both icon and text, the icon is drawn to the right of the text. An icon alone becomes
     * the background, and text alone only sets the text.
     */
    @Override
    public void setMenuButtonIcon(int icon, String text) {
        if(icon!=0){
            if(!TextUtils.isEmpty(text)){
                menuBtn.setText(text);
                Drawable drawable=getResources().getDrawable(icon);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                menuBtn.setCompoundDrawables(null,null,drawable,null);
            }else{
                menuBtn.setText("");
                menuBtn.setBackgroundResource(icon);
            }
        }else if(!TextUtils.isEmpty(text)){
            menuBtn.setText(text);
        }
    }

    /**
     * Applies the same width rule as setMenuButton to the right title button.
     */
    @Override
    public void setBackButton(int icon, String text,int mulriple) {
        int width=0;
        float fontSize=getResources().getDimension(R.dimen.base_title_text_size);
        if(icon!=0){
            try {
                Drawable drawable=getResources().getDrawable(icon);
                width=drawable.getMinimumWidth();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) backRl.getLayoutParams();
        params.width=width+(int)(fontSize*mulriple);
        backRl.setLayoutParams(params);
        setBackButtonIcon(icon, text);
    }

    @Override
    public void setBackButtonIcon(int icon, String text) {
        if(icon!=0){
            if(!TextUtils.isEmpty(text)){
                backBtn.setText(text);
                Drawable drawable=getResources().getDrawable(icon);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                backBtn.setCompoundDrawables(null,null,drawable,null);
            }else{
                backBtn.setText("");
                backBtn.setBackgroundResource(icon);
            }
        }else if(!TextUtils.isEmpty(text)){
            backButton.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        if(subImage!=null){
            subImage=null;
        }
        System.gc();
        System.gc();
        System.gc();
        super.onDestroy();
    }

    /**
     * When enabled, swipe-back works from the left edge only; 0 turns edge tracking off.
     */
    void setFinishEnabled(boolean enabled){
        swipeBackLayout.setEdgeTrackingEnabled(enabled ? SwipeBackLayout.EDGE_LEFT : 0);
    }

    /**
     * Every finish request, including the title button, is dropped while canFinish is false.
     */
    @Override
    public void finish() {
        if(canFinish){
            super.finish();
        }
    }

    /**
     * Returns the MD5 hex of the given text; onCreate uses it as the file-cache key for the ad
     * policy.
     */
    private String getShareUrl(String url){
        String filename=FileUtils.md5HexOfString(url);
        return filename;
    }

    //每隔adInterval条评论插入一条广告
    private void insertAdsIntoList(ArrayList<Object> datas){
        for (int i = 0; i < datas.size(); i++) {
            // Each insert shifts the current item down and the loop bound grows with the list, so
            // the shifted items are checked again at later slots.
            if (!((i + 1) % (adInterval + 1) == 0&&i>0)) {
                continue;
            }
            Object model = datas.get(i);
            if (adType == 0) {
                // A slot already holding an ad of the current type is skipped, so running this
                // again on the same list adds no second ad there.
                if (model instanceof NativeADDataRef) {
                    continue;
                } else {
                    if (adRefs != null && adRefs.size() > 0) {
                        if (adIndex < adRefs.size()) {
                            NativeADDataRef adItem = adRefs.get(adIndex);
                            datas.add(i, adItem);
                            adIndex++;
                            // Using up the last ad starts a further load through
                            // loadNativeAdsDone, which delivers to the "more" callback.
                            if (adIndex >= adRefs.size()) {
                                loadNativeAdsDone(0);
                            }
                        }
                    }
                }
            } else if (adType == 1) {
                if (model instanceof NativeResponse) {
                    continue;
                } else {
                    if (feedResponses != null && feedResponses.size() > 0) {
                        if (adIndex < feedResponses.size()) {
                            NativeResponse adItem = feedResponses.get(adIndex);
                            datas.add(i, adItem);
                            adIndex++;
                            if (adIndex >= feedResponses.size()) {
                                loadNativeAdsDone(1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the first ad load of the given type with DetailDataCallback; any type other than 0 or
     * 1 loads nothing.
     */
    public void loadNativeAds(int type) {
        DetailDataCallback callback = new DetailDataCallback(this);
        if (type == 0) {
            AdLoader.loadNativeAds(0, callback);
        } else if (type == 1) {
            AdLoader.loadNativeAds(1, callback);
        }
    }

    /**
     * Starts a follow-up ad load once the current ads are used up. It goes to
     * DetailMoreDataCallback instead of the first-load callback.
     */
    public void loadNativeAdsDone(int type) {
        DetailMoreDataCallback callback=new DetailMoreDataCallback(this);
        if (type == 0) {
            AdLoader.loadNativeAds(0, callback);
        } else if (type == 1) {
            AdLoader.loadNativeAds(1, callback);
        }
    }

    /**
     * The dialog, its views and its listeners are created on first use and reused afterwards; each
     * call only shows it again and refreshes its contents.
     */
    public void showWriteCommentDialog(){
        if(writeCommentDialog==null){
            writeCommentDialog=new Dialog(MovieDetailActivity.this,R.style.alertDialog);
            writeCommentDialog.show();
            Window dialogWindow =writeCommentDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim2);
            int width=getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = width;// 宽度为屏幕宽度
            dialogWindow.setAttributes(p);

            writeCommentDialog.setContentView(R.layout.write_comment_dialog_vie);
            commentEdit = (EditText) writeCommentDialog.findViewById(R.id.write_comment_dialog_edit_view);
            modifyBtn = (TextView) writeCommentDialog.findViewById(R.id.write_comment_dialog_modify_btn);
            modifyBtn.setOnClickListener(new CommentSubmitListener(this));
            closeBtn = (TextView) writeCommentDialog.findViewById(R.id.write_comment_dialog_close_btn);
            closeBtn.setOnClickListener(new CommentDismissListener(this));
            descriptTv = (TextView) writeCommentDialog.findViewById(R.id.write_comment_dialog_decript_tv);
            ratingBar = (RatingBar) writeCommentDialog.findViewById(R.id.write_comment_dialog_ratin_bar);
            ratingBar.setOnRatingBarChangeListener(new MovieDetailRatingListener(this));
        }else {
            writeCommentDialog.show();
        }
        // When the user already has a review, its text and grade are loaded into the dialog;
        // otherwise the rating and text are cleared.
        if(commentTotal!=null&&commentTotal.uidComment!=null&&!TextUtils.isEmpty(commentTotal.uidComment.context)){
            if(modifyBtn!=null){
                modifyBtn.setText("");
            }
            if(ratingBar!=null){
                // The stored grade is parsed, rounded and halved for the bar: "7.6" rounds to 8,
                // which sets 4 on the bar.
                float rate=Math.round(Float.parseFloat(commentTotal.uidComment.grade));
                ratingBar.setRating(rate/2f);
                String rateDes=null;
                if(rate==0){
                    rateDes="";
                }else if(rate==1){
                    rateDes="";
                }else if(rate==2){
                    rateDes="";
                }else if(rate==3){
                    rateDes="";
                }else if(rate==4){
                    rateDes="";
                }else if(rate==5){
                    rateDes="";
                }else if(rate==6){
                    rateDes="";
                }else if(rate==7){
                    rateDes="";
                }else if(rate==8){
                    rateDes="";
                }else if(rate==9){
                    rateDes="";
                }else if(rate==10){
                    rateDes="";
                }
                if(rate!=0){
                    descriptTv.setText(rate+""+rateDes);
                }else{
                    descriptTv.setText("");
                }
            }
            commentEdit.setText(commentTotal.uidComment.context);
        }else {
            if(modifyBtn!=null){
                modifyBtn.setText("");
            }
            if(ratingBar!=null){
                ratingBar.setRating(0f);
                descriptTv.setText("");
            }
            commentEdit.setText("");
        }
        // The keyboard task runs 130 ms later, after the dialog has been shown.
        new Timer().schedule(new ShowKeyboardTask(this),130L);
    }
}

/*
 * Shows one movie comment with its replies. initViews copies the comment from the launching intent
 * into a list header, and onCreate then requests page 0 of the replies. The list, praise and reply
 * requests all go through RequestHelper with the activity's handler. handleMessage routes each
 * result by code: 171 to handleCommentList, 173 to the praise toggle, 174 to a posted reply, and
 * the error code to the error view or the footer. LoadMoreScrollListener drives paging through
 * onPageSelected and tryLoadData, and pageIndex and loading are the state they share.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.CommentReplyAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.CommentReply;
import com.talravo.movie.models.CommentReplyTotal;
import com.talravo.movie.models.LongComment;
import com.talravo.movie.models.ShortComment;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ShareHelper;
import com.talravo.movie.utils.ShareUrls;
import com.talravo.movie.utils.StringParser;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the title bar, the header, the reply dialog and the share popup
 * buttons, and as the callback that LoadMoreScrollListener is built with.
 */
public class CommentReplyActivity extends BaseActivity implements View.OnClickListener, DayMenuCallback {
    PtrFrameLayout ptrLayout;
    /**
     * Page number the next list response must carry. handleCommentList accepts a response only
     * when its page equals this value and then increments it, so after page 0 is handled it holds
     * 1.
     */
    private int pageIndex = 0;
    /**
     * Set by onPageSelected and resetList, and cleared at the end of handleCommentList.
     * tryLoadData reports it back to the scroll listener.
     */
    private boolean loading;
    View footerView,noCommentView;
    ListView listView;
    private View rootView;
    /**
     * Last list response. It stays null until a list message arrives, and handleMessage checks
     * that to choose between the full error view and a footer-only error.
     */
    private CommentReplyTotal replyTotal;
    CommentReplyAdapter commentAdapter;
    /**
     * The same list object the adapter renders. It is taken from the first response and later
     * pages are appended to it, so clearing it also empties the adapter.
     */
    private ArrayList<CommentReply> replies;
    private LoadMoreScrollListener scrollListener;
    private String movieImageUrl,movieName;
    private String nickName;
    private String commentId,movieId;
    /**
     * Whether the current user has praised this comment: "0" means not praised and any other value
     * counts as praised. The 173 branch flips it between "0" and "1".
     */
    private String userPraiseCount;
    private String commentContent;
    private LongComment longComment;
    private ShortComment shortComment;
    EditText replyEditText;
    /**
     * These header counts are changed locally after a successful praise or reply and are not read
     * again from the server.
     */
    private int replyCount,praiseCount;
    private TextView replyCountView,commentCountTv,movieCommentCountTv,praiseCountView;
    private TextView sendDanmakuButton;
    private EditText danmakuEditText;
    private View shareView;
    PopupWindow sharePopup;
    View shareBackground;
    private LinearLayout replyContainer;
    private View shareAnchor;
    /**
     * Built on the first showSharePopup call and reused after that.
     */
    private HashMap<String, Object> shareParams;
    private TextView shareWxTitle,noCommentText,footText;
    private ImageView praiseImage;
    private Dialog replyDialog;
    private TextView replySendButton;
    private String shareText,replyContent;
    private LinearLayout errorContainer;
    private Button retryButton;
    private ImageView emptyIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(movieName + "");
        // The menu slot gets the back icon and the back slot gets the share icon, which matches
        // onClick: base_back_rl opens sharing and base_menu_rl finishes.
        setMenuButtonIcon(R.drawable.selector_login_back_btn, "");
        setBackButtonIcon(R.drawable.share_btn_selector, "");
        menuLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Page 0 matches the initial pageIndex, so the first response passes the page check in
        // handleCommentList.
        loadComments(0);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        String movieUserPic = intent.getStringExtra("datatypemsg");
        movieImageUrl = intent.getStringExtra("movieImageUrl");
        nickName = intent.getStringExtra("nickName");
        // Read through getExtras().get and String.valueOf, so the value is parsed whether the
        // caller stored it as a number or as text.
        int isWatch = StringParser.toInt(String.valueOf(intent.getExtras().get("isWatch")));
        String grade = intent.getStringExtra("grade");
        String time = intent.getStringExtra("modifytime");
        commentId = intent.getStringExtra("commentid");
        commentContent = intent.getStringExtra("context");
        praiseCount = StringParser.toInt(String.valueOf(intent.getExtras().get("praisecount")));
        replyCount = StringParser.toInt(String.valueOf(intent.getExtras().get("relynum")));
        movieId = intent.getStringExtra("movieId");
        movieName = intent.getStringExtra("movieName");
        userPraiseCount = intent.getStringExtra("userPraisecount");
        View view=View.inflate(MyApplication.getContext(), R.layout.activity_movie_comment_detail_view, null);
        shareAnchor = view.findViewById(R.id.share_popwindow_flag);
        shareBackground = view.findViewById(R.id.share_pop_window_bg);
        danmakuEditText = (EditText) view.findViewById(R.id.comment_reply_write_danmaku_et);
        danmakuEditText.setOnClickListener(this);
        // Not focusable, so a tap raises onClick and opens the reply dialog instead of letting the
        // user type inline.
        danmakuEditText.setFocusable(false);
        sendDanmakuButton = (TextView) view.findViewById(R.id.comment_reply_send_danmaku_btn);
        sendDanmakuButton.setOnClickListener(this);

        ptrLayout = (PtrFrameLayout) view.findViewById(R.id.comment_detail_ptr);
        WaveHeader header = new WaveHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        // Pull-to-refresh is handled by CommentRefreshHandler, and the WaveHeader both draws the
        // header and receives the pull UI events.
        ptrLayout.setPtrHandler(new CommentRefreshHandler(this));

        View headerView=View.inflate(MyApplication.getContext(), R.layout.movie_comment_detail_header_view, null);
        ImageView userImage = (ImageView) headerView.findViewById(R.id.comment_reply_user_icon);
        ImageLoaderUtils.loadImageByType(this, movieUserPic, userImage, R.drawable.shape_default_loading_pic, 4);

        LinearLayout praiseContainer = (LinearLayout) headerView.findViewById(R.id.comment_reply_praise_count_container);
        praiseContainer.setOnClickListener(this);
        praiseImage = (ImageView) headerView.findViewById(R.id.comment_reply_praise_image);
        // An unset extra is not "0", so it shows as praised.
        if("0".equals(userPraiseCount)){
            praiseImage.setSelected(false);
        }else{
            praiseImage.setSelected(true);
        }

        TextView nickNameTv = (TextView) headerView.findViewById(R.id.comment_reply_nick_name);
        nickNameTv.setText(nickName);
        TextView isWatchView = (TextView) headerView.findViewById(R.id.comment_reply_is_watch);
        if (isWatch == 1) {
            isWatchView.setVisibility(View.VISIBLE);
        } else {
            isWatchView.setVisibility(View.GONE);
        }
        replyContainer = (LinearLayout) headerView.findViewById(R.id.comment_reply_reply_container);
        replyContainer.setOnClickListener(this);
        RatingBar commentRatingbar = (RatingBar) headerView.findViewById(R.id.comment_reply_ratin_bar);
        TextView movieGrade = (TextView) headerView.findViewById(R.id.comment_reply_grade);
        // An empty grade or a zero grade leaves the stars at 0 and hides the grade text.
        if(TextUtils.isEmpty(grade)||"0".equals(grade)||"0.0".equals(grade)) {
            commentRatingbar.setRating(0);
            movieGrade.setVisibility(View.GONE);
        }else {
            // The grade is rounded to a whole number and halved into stars. For example, "7.6"
            // rounds to 8 and gives 4.0 stars, while "7.4" rounds to 7 and gives 3.5.
            commentRatingbar.setRating(Math.round(Float.parseFloat(grade))/2f);
            movieGrade.setText(grade + "");
        }

        TextView dayTime = (TextView) headerView.findViewById(R.id.comment_reply_day_time);
        dayTime.setText(time);
        TextView commentTime = (TextView) headerView.findViewById(R.id.comment_reply_comment_time);
        ImageView moviePic = (ImageView) headerView.findViewById(R.id.comment_reply_movie_pic);
        ImageLoaderUtils.loadImageSimple(this, movieImageUrl, moviePic, R.drawable.shape_default_loading_pic);
        TextView movieComment = (TextView) headerView.findViewById(R.id.comment_reply_comment_content_tv);
        movieComment.setText(commentContent);
        commentCountTv = (TextView) headerView.findViewById(R.id.comment_reply_comment_count_tv);
        // Both count views show the reply count, and both are raised together when a reply is
        // posted.
        commentCountTv.setText(replyCount + "");
        praiseCountView = (TextView) headerView.findViewById(R.id.comment_reply_comment_praise_count_view);
        praiseCountView.setText(praiseCount + "");
        movieCommentCountTv = (TextView) headerView.findViewById(R.id.comment_reply_movie_comment_count_tv);
        movieCommentCountTv.setText(replyCount+ "");

        footerView = LayoutInflater.from(CommentReplyActivity.this).inflate(R.layout.main_frg_foot_txt, null);
        footText = (TextView) footerView.findViewById(R.id.foot_txt);

        listView=(ListView) view.findViewById(R.id.movie_comment_detail_list_view);
        listView.addHeaderView(headerView);
        // The header and footer are added before the first setAdapter, and the list starts with an
        // empty placeholder adapter until page 0 arrives.
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        listView.setAdapter(new CommentReplyAdapter(this,new ArrayList<CommentReply>()));

        // The listener is given this activity so it can call onPageSelected and tryLoadData.
        scrollListener = new LoadMoreScrollListener(this);
        listView.setOnScrollListener(scrollListener);

        errorContainer = (LinearLayout) view.findViewById(R.id.web_error_container);
        retryButton = (Button) view.findViewById(R.id.web_error_retry);
        retryButton.setOnClickListener(this);

        // The inflated page goes into contentContainer, which BaseActivity provides.
        contentContainer.addView(view);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back_rl:
                showSharePopup();
                break;
            case R.id.base_menu_rl:
                finish();
                break;
            // Tapping either the inline field or its send button opens the same reply dialog.
            case R.id.comment_reply_write_danmaku_et:
            case R.id.comment_reply_send_danmaku_btn:
                showReplyDialog();
                break;
            case R.id.web_error_retry:
                // The error view is shown only when no list response exists yet, so a retry
                // reloads from page 0.
                errorContainer.setVisibility(View.GONE);
                loadComments(0);
                break;
            case R.id.share_wx_btn:
                // Each platform button passes type 2 with the shared parameters and then closes
                // the popup.
                ShareHelper.getInstance().shareToWeixin(CommentReplyActivity.this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_wx_circle_btn:
                ShareHelper.getInstance().shareToWeixinCircle(CommentReplyActivity.this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_wb_btn:
                ShareHelper.getInstance().shareToSina(CommentReplyActivity.this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_qq_btn:
                ShareHelper.getInstance().shareToQQ(CommentReplyActivity.this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_qq_zone_btn:
                ShareHelper.getInstance().shareToQZone(CommentReplyActivity.this, 2, shareParams);
                sharePopup.dismiss();
                break;
            case R.id.share_all_dialog_quit_btn:
                sharePopup.dismiss();
                break;
            case R.id.comment_reply_reply_container:
                showReplyDialog();
                break;
            case R.id.comment_reply_praise_count_container:
                // The praise toggle uses code 173 with buildParams mode 2. The current praise
                // state is not sent, and the 173 branch decides the new state from
                // userPraiseCount.
                RequestHelper.request(MyApplication.getContext(), 173,
                        handler, buildParams(2, 0));
                break;
            case R.id.reply_comment_send_btn:
                // The dialog closes before validation, so empty input shows the toast and sends
                // nothing.
                if (replyDialog != null)
                    replyDialog.dismiss();
                // replyContent must be set here, because buildParams mode 3 reads it from the
                // field.
                replyContent = replyEditText.getText().toString();
                if (TextUtils.isEmpty(replyContent)) {
                    ToastUtils.showToast("回复内容不能为空");
                    return;
                }
                RequestHelper.request(MyApplication.getContext(), 174,
                        handler, buildParams(3, 0));
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case RequestHelper.ERROR_TEXT_WHAT:
                // A null replyTotal means no list has loaded yet, so the whole error container is
                // shown. Otherwise only the footer reports the failure.
                if (replyTotal == null) {
                    dismissProgressDialog();
                    showShortToast("");
                    errorContainer.setVisibility(View.VISIBLE);
                } else {
                    scrollListener.setLoading(true);
                    // When the visible child count equals the adapter count, the header, rows and
                    // footer all fit on screen, so the footer is hidden.
                    if (listView.getChildCount() == listView.getCount()) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        footText.setText("");
                        footerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 173:
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    String result = jsonObject.optString("status");
                    // A status of "0" counts as success, and any other status only shows a toast.
                    if("0".equals(result)){
                        if("0".equals(userPraiseCount)){
                            praiseImage.setSelected(true);
                            // Pre-increment updates the field and the text together. For example,
                            // a count of 12 shows 13.
                            praiseCountView.setText((++praiseCount)+"");
                            userPraiseCount = "1";
                            ToastUtils.showToast("");
                        }else{
                            praiseImage.setSelected(false);
                            praiseCountView.setText((--praiseCount)+"");
                            userPraiseCount = "0";
                            ToastUtils.showToast("");
                        }
                        // Result code 10 tells the calling screen that the comment's counts
                        // changed.
                        setResult(10);
                    }else{
                        ToastUtils.showToast("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 174:
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    String result = jsonObject.optString("status");
                    if("0".equals(result)){
                        ToastUtils.showToast("");
                        // The page 0 request is sent first and resetList then sets pageIndex to 0,
                        // so the page "0" response passes the check and repopulates the cleared
                        // list.
                        loadComments(0);
                        resetList();
                        // The count is raised locally and not taken from the reloaded list.
                        replyCount++;
                        commentCountTv.setText(replyCount + "");
                        movieCommentCountTv.setText(replyCount + "");
                        setResult(10);
                    }else{
                        ToastUtils.showToast("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 171:
                handleCommentList(msg);
                break;
        }
    }

    /**
     * 无回复提示
     */
    private void showNoComments() {
        // The placeholder view is inflated only once. Later calls reuse it and add it as a header
        // again.
        if(noCommentView==null){
            noCommentView = LayoutInflater.from(this).inflate(R.layout.header_my_ticket_have_no, null);
            noCommentText = (TextView) noCommentView.findViewById(R.id.header_my_ticket_have_no_txt);
            emptyIcon = (ImageView) noCommentView.findViewById(R.id.header_my_ticket_have_no_image);
            noCommentText.setText("沉默不代表没有观点");
            emptyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.hava_no_comment_icon));
            footerView.setVisibility(View.GONE);
            listView.addHeaderView(noCommentView);
            // A new adapter over replies is set so the list is rebuilt with the new header in
            // place.
            commentAdapter = new CommentReplyAdapter(this, replies);
            listView.setAdapter(commentAdapter);
        }else{
            footerView.setVisibility(View.GONE);
            noCommentText.setText("沉默不代表没有观点");
            emptyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.hava_no_comment_icon));
            listView.addHeaderView(noCommentView);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mode 1 builds the list query with a page, mode 2 builds the praise call with the user id,
     * and mode 3 builds the reply post. Any other mode returns an empty map.
     */
    private HashMap<String, Object> buildParams(int movieCommentTopList,int page){
        HashMap<String, Object> params=new HashMap<String,Object>();
        if(movieCommentTopList==1){
            params.put("movieid", movieId);
            params.put("commentid", commentId);
            params.put("page", page);
        }else if(movieCommentTopList==2){
            params.put("movieid", movieId);
            params.put("commentid", commentId);
            params.put("uid", MyApplication.currentUser.uid);
        }else if(movieCommentTopList==3){
            params.put("movieid", movieId);
            params.put("commentid", commentId);
            params.put("uid", MyApplication.currentUser.uid);
            // The avatar and nickname come from saved preferences and are added only when not
            // empty.
            String userPic = PreferenceUtils.getString("userHeadPic", "");
            if (!TextUtils.isEmpty(userPic)) {
                params.put("headmsg", userPic);
            }
            String userName = PreferenceUtils.getString("userNick", "");
            if (!TextUtils.isEmpty(userName)) {
                params.put("nickname", userName);
            }
            params.put("context", replyContent);
        }
        return params;
    }

    @Override
    public boolean tryLoadData() {
        // Returns whether a page request is pending, so the scroll listener can tell whether
        // another load is under way.
        return loading;
    }

    @Override
    public void onScrolled(float ratio) {}

    /**
     * 重置列表
     */
    final void resetList() {
        // Sets loading, puts pageIndex and the listener's page back to 0, and empties replies,
        // which the adapter shares.
        loading = true;
        pageIndex = 0;
        scrollListener.setPage(0);
        scrollListener.setLoading(false);
        if (replies != null) {
            replies.clear();
        }
    }

    /**
     * 获取回复列表
     */
    public void loadComments(int page) {
        // The list request always uses code 171, which handleMessage passes to handleCommentList.
        RequestHelper.request(MyApplication.getContext(), 171, handler, buildParams(1, page));
    }

    @Override
    public void onPageSelected(final int pageIndex) {
        // The parameter pageIndex shadows the field, so this.pageIndex is the field.
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        if (listView.getChildCount() == listView.getCount()) {
            footText.setVisibility(View.GONE);
        } else {
            footText.setText("");
            footText.setVisibility(View.VISIBLE);
        }
        // A request for page 1 leaves the field unchanged. After page 0 has been handled, the
        // field is already 1 through the increment in handleCommentList.
        if(pageIndex!=1){
            this.pageIndex = pageIndex;
        }
        loadComments(pageIndex);
    }

    @Override
    public void onDaySelected(int pos) {

    }

    /**
     * 处理回复列表
     */
    private void handleCommentList(Message msg) {
        replyTotal = (CommentReplyTotal) msg.obj;
        try {
            // A response is used only when its page matches the expected one. For example, with
            // pageIndex 1 a response for page "1" is appended and pageIndex becomes 2, while a
            // response for page "3" falls to the else branch.
            if (replyTotal != null && listView != null && (replyTotal.page.equals(pageIndex + ""))) {
                pageIndex++;
                // A page "0" response replaces the current rows, which covers both refresh and
                // reload after a reply.
                if (replyTotal.page.equals("0") && replies != null) {
                    replies.clear();
                }
                // On the first response the list object is taken from the response itself and a
                // new adapter is set over it.
                if (replies == null) {
                    replies = replyTotal.commentReplies;
                    commentAdapter = new CommentReplyAdapter(this, replies);
                    listView.setAdapter(commentAdapter);
                    if (replies.isEmpty()) {
                        // An empty first page shows the placeholder only when the list fits on
                        // screen or has no children yet.
                        if (listView.getChildCount() == listView.getCount() || listView.getChildCount() == 0) {
                            footerView.setVisibility(View.GONE);
                            showNoComments();
                        }
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    // ListViewUtils recalculates the list height after the adapter is replaced.
                    ListViewUtils.setListViewHeight(commentAdapter, listView);
                } else {
                    if (replyTotal.commentReplies.size() > 0) {
                        if (noCommentView != null) {
                            // Real replies arrived, so the placeholder header is removed before
                            // appending.
                            listView.removeHeaderView(noCommentView);
                        }
                        replies.addAll(replyTotal.commentReplies);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page sets the listener's loading flag. The placeholder
                        // appears only when page "0" itself came back empty.
                        scrollListener.setLoading(true);
                        if (replies.isEmpty() && replyTotal.page.equals("0")) {
                            showNoComments();
                        }
                    }
                    if (listView.getChildCount() == listView.getCount() || listView.getChildCount() == 0) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        if (replies.isEmpty()) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footText.setText("");
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // A mismatched or missing response only shows the footer text, and the rows and
                // pageIndex stay unchanged.
                footText.setText("");
                footerView.setVisibility(View.VISIBLE);
            }
            // Ends any running pull-to-refresh, whichever branch ran above.
            if (ptrLayout != null && ptrLayout.isRefreshing()) {
                ptrLayout.refreshComplete();
            }
            // An empty page value shows the footer and sets the listener's loading flag.
            if (replyTotal != null && replyTotal.page != null && replyTotal.page.equals("")) {
                footText.setText("");
                footerView.setVisibility(View.VISIBLE);
                scrollListener.setLoading(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loading = false;

    }

    /**
     * 显示回复对话框
     */
    public void showReplyDialog() {
        // The dialog is built once and then reused, and the click listener is attached to its send
        // button.
        if (replyDialog == null) {
            replyDialog = new Dialog(this, R.style.danmakuDialog);
            View view = View.inflate(MyApplication.getContext(), R.layout.reply_comment_dialog, null);
            replyDialog.setContentView(view);
            replyEditText = (EditText) replyDialog.findViewById(R.id.reply_comment_et);
            replySendButton = (TextView) replyDialog.findViewById(R.id.reply_comment_send_btn);
            replySendButton.setOnClickListener(this);
            Window dialogWindow = replyDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full display width, anchored at the bottom, and dismissed by a touch outside.
            lp.width = getWindowManager().getDefaultDisplay().getWidth();
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            replyDialog.setCanceledOnTouchOutside(true);
        }
        // Clears the text left from the previous reply each time the dialog opens.
        replyEditText.setText("");
        replyDialog.show();
        // ShowKeyboardTask3 runs on a Timer thread 130 ms after show.
        Timer timer=new Timer();
        timer.schedule(new ShowKeyboardTask3(CommentReplyActivity.this), 130);
    }

    /**
     * 显示分享对话框
     */
    public void showSharePopup(){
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
        // The title style and text are reset on every show.
        shareWxTitle.setTextColor(Color.rgb(0xff, 0x55, 0x00));
        shareWxTitle.setText("");
        if (shareParams == null) {
            shareParams = new HashMap<String, Object>();
            String title = "" + movieName + "";
            shareParams.put("title", title);
            shareParams.put("text", commentContent);
            // The arguments fill ShareUrls.h5ShareUrl in the order movie id, user id, comment id
            // and nickname.
            String target_url = String.format(ShareUrls.h5ShareUrl,movieId,MyApplication.currentUser.uid,commentId,nickName);
            shareParams.put("target_url", target_url);
            shareParams.put("img_url", movieImageUrl);
        }
        // A zero measure spec is UNSPECIFIED, so the popup reports its natural size before it is
        // placed.
        sharePopup.getContentView().measure(0,0);
        int width=shareView.getMeasuredWidth();
        int height=shareView.getMeasuredHeight();
        int[] location = new int[2];
        // location[1] is the anchor's top edge on screen. With a top of 1500 px and a measured
        // height of 420 px, the popup is shown at y 1080.
        shareAnchor.getLocationOnScreen(location);
        // 弹窗底边贴在锚点视图顶部
        sharePopup.showAtLocation(shareAnchor, 0, 0, location[1] - height);
        // The background view is shown while the popup is open, and a new PopupDismissListener is
        // attached on each show.
        shareBackground.setVisibility(View.VISIBLE);
        sharePopup.setOnDismissListener(new PopupDismissListener(this));
    }

}

/*
 * Shows a paged list of reviews for one movie, filtered by a selected label, and offers a dialog
 * to write or edit the user's own review. Requests go through RequestHelper with code 170, and
 * handleMessage sends each result to handleCommentResult. That method accepts a page only when its
 * number matches currentPage, then appends it or builds the adapter on the first result. The label
 * view, pull-to-refresh and scroll listener all lead back to loadComments. isLoading, currentPage
 * and comments are shared with onPageSelected, resetList and tryLoadData. A review is submitted
 * with result code 172; a result of 10 from a screen started with request code 11 reloads the list
 * from page 0.
 */
package com.talravo.movie.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.adapter.CommentDetailAdapter;
import com.talravo.movie.adapter.CommentReplyAdapter;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.models.CommentDetail;
import com.talravo.movie.models.CommentDetailTotal;
import com.talravo.movie.models.LabelData;
import com.talravo.movie.models.UidComment;
import com.talravo.movie.utils.ImageLoaderUtils;
import com.talravo.movie.utils.ListViewUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.DayMenuCallback;
import com.talravo.movie.widget.LabelsView;
import com.talravo.movie.widget.LoadMoreScrollListener;
import com.talravo.movie.widget.refresh.wave.WaveHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DayMenuCallback methods let the load-more scroll listener ask whether a load is running and
 * request the next page.
 */
public class MovieCommentDetailActivity extends BaseActivity implements
        View.OnClickListener, DayMenuCallback {

    Dialog commentDialog;
    EditText commentEditText;
    TextView descriptionTv;
    RatingBar ratingBar;
    private TextView modifyBtn;
    private TextView closeBtn;
    TextView expandText;
    ImageView arrowPic;
    RelativeLayout arrowContainer;
    String label;
    View emptyHeaderView;
    private ArrayList<LabelData> labelList;
    private TextView emptyText;
    private ImageView emptyImage;
    CommentDetailAdapter commentAdapter;
    /**
     * Backing list for the adapter; it stays null until the first accepted page arrives, and
     * handleCommentResult uses that null state to tell the first load from later ones.
     */
    private ArrayList<CommentDetail> comments;
    ListView listView;
    PtrFrameLayout ptrLayout;
    View footerView;
    private TextView footerText;
    private LinearLayout errorContainer;
    private Button retryBtn;
    private boolean isLoading;
    private LoadMoreScrollListener scrollListener;
    private CommentDetailTotal commentTotal;
    /**
     * The page number the next response must carry to be accepted; it goes up by one for each
     * accepted page.
     */
    private int currentPage = 0;
    private String movieId;
    private String movieName;
    private String coverUrl;
    private String movieImageUrl;
    private EditText replyEditText;
    private TextView sendBtn;

    /**
     * The user's existing review from the intent; when it has text, the write dialog opens
     * prefilled for editing.
     */
    UidComment uidComment;

    private boolean firstLoad = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // movieName and label are assigned only in initViews, so initViews must have run before
        // these lines for the title and the first request to use them.
        setTitle(movieName);
        setMenuButtonIcon(R.drawable.selector_login_back_btn, "");
        if (uidComment != null && !TextUtils.isEmpty(uidComment.context)){
            setBackButtonIcon(0,"");
        }else{
            setBackButtonIcon(0,"");
        }
        menuLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        ToastUtils.showToast(label);
        // Starts the first request for page 0 with the label passed in by the caller.
        loadComments(0,label);
    }

    @Override
    public void initViews() {

        Intent intent = getIntent();
        label = intent.getStringExtra("label");
        movieId = intent.getStringExtra("movieId");
        movieName = intent.getStringExtra("movieName");
        // labelList is used without a null check below, so the caller must always pass the
        // labelTag extra.
        labelList = (ArrayList<LabelData>)intent.getSerializableExtra("labelTag");
        coverUrl = intent.getStringExtra("pic");
        movieImageUrl = intent.getStringExtra("movieImageUrl");
        uidComment = (UidComment)intent.getSerializableExtra("uidComment");

        View contentView = View.inflate(MyApplication.getContext(),
                R.layout.activity_movie_comment_detail_view, null);

        replyEditText =(EditText)contentView.findViewById(R.id.comment_reply_write_danmaku_et);
        sendBtn = (TextView)contentView.findViewById(R.id.comment_reply_send_danmaku_btn);
        // The reply field cannot take focus; tapping it only opens the write dialog through
        // onClick.
        replyEditText.setFocusable(false);
        replyEditText.setOnClickListener(this);
        sendBtn.setOnClickListener(this);

        View headerView = View.inflate(MyApplication.getContext(), R.layout.comment_detail_view, null);
        ImageView cover = (ImageView) headerView.findViewById(R.id.movie_comment_detail_movie_image);
        ImageLoaderUtils.loadImageNoCache(this, coverUrl, cover, R.drawable.shape_default_loading_pic);

        // 设置折叠、展开标签
        arrowPic = (ImageView) headerView.findViewById(R.id.movie_detail_header_two_arrow_pic);
        arrowContainer = (RelativeLayout) headerView
                .findViewById(R.id.movie_detail_header_two_arrow_view_container);

        LabelsView labelsView = (LabelsView) headerView
                .findViewById(R.id.movie_comment_detail_labels);
        expandText = (TextView) headerView.findViewById(R.id.movie_detail_header_two_expand_text);

        labelsView.setMode(LabelsView.MODE_LIMIT_FOUR_LINES);
        labelsView.setOnLabelClickListener(new MovieCommentLabelListener(this));
        // 初始化默认高度

        labelsView.setDefaultHeightListener(new MovieCommentLabelsListener(this));

        // 设置下拉刷新
        ptrLayout = (PtrFrameLayout) contentView.findViewById(R.id.comment_detail_ptr);
        WaveHeader header = new WaveHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new MovieCommentRefreshHandler(this));

        // 设置子view的footer，实现上拉加载更多的功能
        footerView = LayoutInflater.from(this).inflate(R.layout.main_frg_foot_txt, null);
        footerText = (TextView) footerView.findViewById(R.id.foot_txt);

        errorContainer = (LinearLayout) contentView.findViewById(R.id.web_error_container);
        retryBtn = (Button) contentView.findViewById(R.id.web_error_retry);
        retryBtn.setOnClickListener(this);

        if (labelList.size() > 0) {
            labelsView.setVisibility(View.VISIBLE);
            labelsView.setLabels(labelList);
        } else {
            labelsView.setVisibility(View.GONE);
        }

        arrowContainer.setOnClickListener(new MovieCommentLabelToggleListener(this,
                labelsView));


        // Selects the first label whose name equals the label passed in; if none match, nothing is
        // selected. Each label's labelName must be non-null, or equals throws.
        for(int i = 0;i < labelList.size();i++){
            if (labelList.get(i).labelName.equals(label)) {
                labelsView.setSelected(i);
                break;
            }
        }

        listView = (ListView) contentView.findViewById(R.id.movie_comment_detail_list_view);

        // An empty adapter is set first, and handleCommentResult replaces it with a
        // CommentDetailAdapter once the first page arrives.
        listView.setAdapter(new CommentReplyAdapter(this, new ArrayList<>()));

        scrollListener = new LoadMoreScrollListener(this);

        listView.setOnScrollListener(scrollListener);
        // The footer is added before the header; it shows the load-more text and is hidden or
        // shown by handleCommentResult.
        listView.addFooterView(footerView);
        listView.addHeaderView(headerView);

        contentContainer.addView(contentView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back_rl:
                showWriteCommentDialog();
                break;
            case R.id.base_menu_rl:
                ToastUtils.showToast("");
                finish();
                break;
            case R.id.comment_reply_write_danmaku_et:
                showWriteCommentDialog();
                break;
            case R.id.comment_reply_send_danmaku_btn:
                showWriteCommentDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message message) {

        // The progress dialog from loadComments is dismissed for every message, whatever its code.
        dismissProgressDialog();
        switch (message.what) {

            // Code 170 is the request code used by loadComments, so every comment-list response
            // lands here.
            case 170:
                handleCommentResult(message);
                break;

            case 172:

                try {
                    JSONObject obj = new JSONObject((String)message.obj);
                    String state = obj.optString("status");
                    // A status of "0" means the review was saved; the activity that started this
                    // one then receives result code 10.
                    if ("0".equals(state)) {
                        ToastUtils.showToast("影评发送成功");
                        setBackButtonIcon(0, "");
                        setResult(10);
                    } else {
                        ToastUtils.showToast("影评发送失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // A message carrying the retry button's id hides the error view and reloads page 0 for
            // the current label.
            case R.id.web_error_retry:
                errorContainer.setVisibility(View.GONE);
                loadComments(0,label);
                break;

            default:
                break;
        }
    }

    public void handleCommentResult(Message message) {

        // The empty header is removed first, so showEmptyView can add it again if this page turns
        // out empty too.
        removeEmptyView();
        commentTotal = (CommentDetailTotal) message.obj;

        try {
            // Stale or out-of-order pages are dropped: with currentPage at 1, a response still
            // marked "0" fails this check and only shows the footer.
            if ((commentTotal != null) && (listView != null) && commentTotal.page.equals(""+currentPage)) {
                currentPage++;
                // A page "0" response that arrives when comments already exist, such as after a
                // pull-to-refresh, replaces the list instead of appending.
                if (commentTotal.page.equals("0") && comments != null) {
                    comments.clear();
                }
                if (comments == null) {

                    // 首次加载，创建列表
                    comments = commentTotal.commentDetails;
                    commentAdapter = new CommentDetailAdapter(this, comments);
                    commentAdapter.setMovieInfo(movieId, movieName, movieImageUrl);
                    listView.setAdapter(commentAdapter);

                    if (comments.size() == 0) {
                        // The footer is hidden when every row fits on screen (child count equals
                        // item count) or when nothing is laid out yet.
                        if (listView.getChildCount() == listView.getCount() || listView.getChildCount() == 0) {
                            footerView.setVisibility(View.GONE);
                            showEmptyView();
                        }
                    } else {
                        footerView.setVisibility(View.VISIBLE);
                    }

                    ListViewUtils.setListViewHeight(commentAdapter, listView);

                } else {

                    if (commentTotal.commentDetails.size() > 0) {

                        if (emptyHeaderView != null) {
                            listView.removeHeaderView(emptyHeaderView);
                        }
                        comments.addAll(commentTotal.commentDetails);
                        commentAdapter.notifyDataSetChanged();

                    } else {
                        // An empty later page passes true to the scroll listener's setLoading.
                        scrollListener.setLoading(true);

                        if (comments.size() == 0) {
                            if (commentTotal.page.equals("0")) {
                                showEmptyView();
                            }
                        }
                    }

                    if (listView.getChildCount() == listView.getCount() || listView.getChildCount() == 0) {
                        footerView.setVisibility(View.GONE);
                    } else {
                        if (comments.size() == 0) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footerText.setText("");
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {

                footerText.setText("");
                footerView.setVisibility(View.VISIBLE);
            }

            if (ptrLayout != null) {
                if (ptrLayout.isRefreshing()) {
                    ptrLayout.refreshComplete();
                }

            }

            // A response whose page is the empty string shows the footer and passes true to the
            // scroll listener's setLoading.
            if ((commentTotal != null) && (commentTotal.page != null) && (commentTotal.page.equals(""))) {
                footerText.setText("");
                footerView.setVisibility(View.VISIBLE);
                scrollListener.setLoading(true);
            }
        } catch (Exception e) {
            // Any exception while applying the page is only printed, so the steps below still run.
            e.printStackTrace();
        }

        // Cleared on every result, accepted or not, so tryLoadData lets the scroll listener ask
        // for another page.
        isLoading = false;
        if (errorContainer != null && errorContainer.getVisibility() == View.VISIBLE) {
            errorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 加载评论
     */
    public void loadComments(int type0, String type1) {

        showProgressDialog("");
        // Request code 170 routes the reply to handleCommentResult; type0 is sent as the page and
        // type1 as the label. The request also reads MyApplication.currentUser.uid, so a current
        // user must be set.
        RequestHelper.request(MyApplication.getContext(), 170, handler, buildRequestParams(1, type0, type1));
    }

    /**
     * 构建评论列表请求参数
     */
    public HashMap<String, Object> buildRequestParams(int requestCode, int type0, String type1) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only request code 1 fills the map; any other code returns an empty map.
        switch (requestCode) {
            case 1:// 请求评论列表
                params.put("movieid", movieId);
                params.put("page", type0);
                params.put("uid", MyApplication.currentUser.uid);
                // The server key for the label is spelled lable, so this key must not be renamed.
                params.put("lable", type1);
                break;
        }

        return params;
    }

    private void showEmptyView() {
        // On the first call the empty header is inflated and added, then the adapter is rebuilt
        // with setAdapter after the header has been added; later calls reuse the same view and
        // only re-add it.
        if (emptyHeaderView == null) {
            emptyHeaderView = LayoutInflater.from(this).inflate(
                    R.layout.header_my_ticket_have_no, null);
            emptyText = (TextView) emptyHeaderView
                    .findViewById(R.id.header_my_ticket_have_no_txt);
            emptyImage = (ImageView) emptyHeaderView
                    .findViewById(R.id.header_my_ticket_have_no_image);
            emptyText.setText("暂无影评信息");
            emptyImage
                    .setImageDrawable(getResources().getDrawable(R.mipmap.hava_no_comment_icon));
            footerView.setVisibility(View.GONE);
            listView.addHeaderView(emptyHeaderView);
            commentAdapter = new CommentDetailAdapter(this, comments);
            listView.setAdapter(commentAdapter);
        } else {
            footerView.setVisibility(View.GONE);
            emptyText.setText("暂无影评信息");
            emptyImage
                    .setImageDrawable(getResources().getDrawable(R.mipmap.hava_no_comment_icon));
            listView.addHeaderView(emptyHeaderView);
            commentAdapter.notifyDataSetChanged();
        }
    }

    private void removeEmptyView() {
        if (listView != null && emptyHeaderView != null) {
            listView.removeHeaderView(emptyHeaderView);
        }
    }

    /**
     * 重置为第一页并清空所有评论
     */
    final void resetList() {
        // comments must be non-null here, which holds only after a first page has been accepted;
        // calling this earlier throws.
        isLoading = true;
        currentPage = 0;
        // The scroll listener is reset to page 0 with its loading flag cleared, so paging starts
        // over after the reload.
        scrollListener.setPage(0);
        scrollListener.setLoading(false);
        comments.clear();
    }

    @Override
    public void onPageSelected(int selectedPage) {
        // isLoading is set before the request so tryLoadData reports a load in progress until
        // handleCommentResult clears it.
        isLoading = true;
        footerView.setVisibility(View.VISIBLE);
        if (listView.getChildCount() == listView.getCount()) {
            footerText.setVisibility(View.GONE);
        } else {
            footerText.setText("");
            footerText.setVisibility(View.VISIBLE);
        }
        // Page 1 leaves currentPage alone, because accepting page 0 already set it to 1; any other
        // page overwrites it. For example, a request for page 2 sets currentPage to 2, so the "2"
        // response passes the check.
        if (selectedPage != 1) {
            currentPage = selectedPage;
        }

        loadComments(selectedPage,label);
    }

    @Override
    public boolean tryLoadData() {
        // Returns the flag that onPageSelected sets and handleCommentResult clears.
        return isLoading;
    }

    @Override
    public void onScrolled(float percentFirstVisible) {
    }

    @Override
    public void onDaySelected(int daySelected) {
    }


    public void showWriteCommentDialog() {
        // The dialog is built only once; show() is called before getWindow and setContentView, and
        // the window is set to the full display width at the bottom. Later calls only show the
        // same dialog.
        if (commentDialog == null) {
            commentDialog = new Dialog(this, R.style.alertDialog);
            commentDialog.show();
            Window window = commentDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim2);
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = width;
            window.setAttributes(wl);
            commentDialog.setContentView(R.layout.write_comment_dialog_vie);
            commentEditText = (EditText) commentDialog
                    .findViewById(R.id.write_comment_dialog_edit_view);
            modifyBtn = (TextView) commentDialog.findViewById(R.id.write_comment_dialog_modify_btn);
            modifyBtn.setOnClickListener(new MovieCommentSubmitListener(this));

            closeBtn = (TextView) commentDialog.findViewById(R.id.write_comment_dialog_close_btn);
            closeBtn.setOnClickListener(new MovieCommentDismissListener(this));
            descriptionTv = (TextView) commentDialog
                    .findViewById(R.id.write_comment_dialog_decript_tv);
            ratingBar = (RatingBar) commentDialog
                    .findViewById(R.id.write_comment_dialog_ratin_bar);
            ratingBar.setOnRatingBarChangeListener(new MovieCommentRatingListener(this));
        } else {
            commentDialog.show();
        }

        if (uidComment != null && !TextUtils.isEmpty(uidComment.context)){
            if (modifyBtn != null){
                modifyBtn.setText("");
            }
            if (ratingBar != null){
                // grade must be a number string, or parseFloat throws. It is rounded to a whole
                // score out of 10 and halved for the star bar: "7.6" rounds to 8.0 and shows 4
                // stars.
                float grade = Float.parseFloat(uidComment.grade);
                grade = Math.round(grade);
                ratingBar.setRating(grade / 2);

                String des = null;
                if (grade == 0)
                    des = "";
                if (grade == 1)
                    des = "";
                if (grade == 2)
                    des = "";
                if (grade == 3)
                    des = "";
                if (grade == 4)
                    des = "";
                if (grade == 5)
                    des = "";
                if (grade == 6)
                    des = "";
                if (grade == 7)
                    des = "";
                if (grade == 8)
                    des = "";
                if (grade == 9)
                    des = "";
                if (grade == 10)
                    des = "";
                // grade is a float, so a score of 8 is shown with its decimal part, as "8.0",
                // followed by des; a score of 0 shows an empty description.
                if (grade == 0) {
                    descriptionTv.setText("");
                } else {
                    descriptionTv.setText(grade + "" + des);
                }
            }
            commentEditText .setText(uidComment.context);
        }else{
            if (modifyBtn != null){
                modifyBtn.setText("");
            }
            if (ratingBar != null){
                ratingBar.setRating(0);
                descriptionTv.setText("");
            }
            commentEditText.setText("");
        }


        // A new Timer is created on each call, and the keyboard task runs after a 130 ms delay.
        Timer timer = new Timer();
        timer.schedule(new MovieCommentShowKeyboardTask(this), 130);
    }

    HashMap<String, Object> buildCommentParams(String comment, float score, boolean isFirst) {

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("movieid", movieId);
        params.put("uid", MyApplication.currentUser.uid);
        params.put("context", comment);
        params.put("grade", score);
        params.put("moviename", movieName);
        // isFirst chooses between creating the review ("insert") and changing an existing one
        // ("update").
        if (isFirst) {
            params.put("effect", "insert");
        } else {
            params.put("effect", "update");
        }
        // Avatar and nickname are added only when the stored preference is non-empty, so the
        // server may receive neither.
        String userHeadImg = PreferenceUtils.getString("userHeadPic", "");
        if (!TextUtils.isEmpty(userHeadImg)) {
            params.put("headmsg", userHeadImg);
        }
        String userName = PreferenceUtils.getString("userNick", "");
        if (!TextUtils.isEmpty(userName)) {
            params.put("nickname", userName);
        }

        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only result 10 from a screen started with request code 11 resets paging and reloads page
        // 0 for the current label.
        if(requestCode == 11 && resultCode == 10){
            resetList();
            loadComments(0,label);
        }
    }
}

/*
 * Lets a user rate and comment on a movie, then share that comment to one of five social targets.
 * The movie name, image and id come from the launching intent. Tapping a share icon records the
 * chosen target in shareType, posts the comment under request code 121, and fills the shared
 * params map with image, title and text. When handleMessage receives the reply for code 121 with a
 * non-empty comment id, it builds a share link from the movie id and that comment id. It then
 * passes that link with params to the ShareHelper call that matches shareType.
 */
package com.talravo.movie.activitys;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.base.BaseActivity;
import com.talravo.movie.utils.ShareHelper;

import java.util.HashMap;

public class CommentShareActivity extends BaseActivity implements OnClickListener {

    private ImageView wxFriendButton;
    private ImageView wxCircleButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qqZoneButton;
    /**
     * Share payload reused across taps; each tap and each reply overwrite the same keys in this
     * one map rather than starting a fresh map.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private ImageView shareBackButton;
    private TextView movieNameText;
    private String movieName;
    private String movieImg;
    /**
     * Starts empty, but onCreate replaces it with the intent extra, which is null when that extra
     * is absent.
     */
    private String movieId = "";
    String extraText = "";
    private String targetUrl = "";
    /**
     * Sent in the comment request as a string, so the default 0 goes out as "0".
     */
    int grade = 0;
    private RatingBar ratingBar;
    TextView gradeText;
    private EditText commentEdit;

    /**
     * 分享
     */
    private int shareType = 0;
    /**
     * Codes stored in shareType; its initial 0 matches no branch in handleMessage, so nothing is
     * shared until an icon has been tapped.
     */
    private int typeWxFriend = 1;
    private int typeWxCircle = 2;
    private int typeWeibo = 3;
    private int typeQq = 4;
    private int typeQqZone = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_share);

        movieName = this.getIntent().getStringExtra("movie_name");
        movieImg = this.getIntent().getStringExtra("movie_img");
        movieId = this.getIntent().getStringExtra("movie_id");

        movieNameText = (TextView) this.findViewById(R.id.order_share_movie_name);
        movieNameText.setText(movieName);

        shareBackButton = (ImageView) this.findViewById(R.id.order_share_back);
        ratingBar = (RatingBar) this.findViewById(R.id.order_share_rating_bar);
        gradeText = (TextView) this.findViewById(R.id.order_share_grade);
        commentEdit = (EditText) this.findViewById(R.id.share_comment_edittext);
        wxFriendButton = (ImageView) this.findViewById(R.id.order_share_wx_people);
        wxCircleButton = (ImageView) this.findViewById(R.id.order_share_wx_circle);
        weiboButton = (ImageView) this.findViewById(R.id.order_share_wb);
        qqButton = (ImageView) this.findViewById(R.id.order_share_qq);
        qqZoneButton = (ImageView) this.findViewById(R.id.order_share_qq_zone);

        shareBackButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new MovieRatingListener(this));
        ratingBar.setOnDragListener(new CommentShareDragListener(this));

        wxFriendButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 121 is the same request code onClick passes with the comment post, so only that reply
        // can start a share.
        if (msg.what == 121) {
            String id = (String) msg.obj;
            // A null or empty id means no comment id came back; the share is skipped and targetUrl
            // keeps its previous value.
            if (!TextUtils.isEmpty(id)) {
                // Example: a reply id of 57 yields the movie share URL followed by &commentid=57.
                StringBuilder sb = new StringBuilder(ApiEndpoints.getMovieShareUrl(movieId));
                sb.append("&commentid=").append(id);
                targetUrl = sb.toString();
                params.put("target_url", targetUrl);
                // shareType is read when the reply arrives, not at tap time, so a second tap
                // before the first reply sends this share to the newer target.
                if (shareType == typeWxFriend) {
                    // 微信
                    ShareHelper.getInstance().shareToWeixin(this, 2, params);
                } else if (shareType == typeWxCircle) {
                    // 微信圈
                    ShareHelper.getInstance().shareToWeixinCircle(this, 2, params);
                } else if (shareType == typeWeibo) {
                    // 微博
                    ShareHelper.getInstance().shareToSina(this, 2, params);

                } else if (shareType == typeQq) {
                    // QQ
                    ShareHelper.getInstance().shareToQQ(this, 2, params);

                } else if (shareType == typeQqZone) {
                    // QQ空间
                    ShareHelper.getInstance().shareToQZone(this, 2, params);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back is checked first, so it only closes the screen and never posts a comment.
        if (v.getId() == R.id.order_share_back) {
            this.finish();
        } else {
            switch (v.getId()) {
            case R.id.order_share_wx_people:
                shareType = typeWxFriend;
                break;
            case R.id.order_share_wx_circle:
                shareType = typeWxCircle;
                break;
            case R.id.order_share_wb:
                shareType = typeWeibo;
                break;
            case R.id.order_share_qq:
                shareType = typeQq;
                break;
            case R.id.order_share_qq_zone:
                shareType = typeQqZone;
                break;
            case R.id.order_share_back:
                this.finish();
                break;
            default:
                break;
            }
            // Each share icon reaches here, so every share tap posts the comment again before any
            // sharing happens.
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            // Requires a logged-in user: if currentUser is null, this dereference throws before
            // any request is sent.
            paramsMap.put("uid", MyApplication.currentUser.uid);
            paramsMap.put("movieid", movieId);
            paramsMap.put("content", commentEdit.getText());
            paramsMap.put("grade", "" + grade);
            RequestHelper.request(this, 121, handler, paramsMap);
            params.put("img_url", movieImg);

            // Title and text are rebuilt on each tap from the current movie name and edit text,
            // with the comment placed on a new line after the name and extraText.
            params.put("title", "" + movieName + "");
            if (!TextUtils.isEmpty(extraText)) {
                params.put("text", "" + movieName + "" + extraText + "\n" + commentEdit.getText());
            } else {
                params.put("text", "" + movieName + "" + extraText + "\n" + commentEdit.getText());
            }
        }
    }
}

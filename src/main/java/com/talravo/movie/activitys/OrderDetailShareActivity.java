/*
 * Builds a shareable image of a movie ticket and sends it through one of five share buttons.
 * onCreate reads the ticket from the intent and finishes at once if it is missing. Otherwise it
 * places an OrderShareFragment in the control area and fills a detached preview layout with the
 * ticket's movie name, place, time and seats. Each share tap calls captureBitmap, which copies the
 * fragment's comment and poster into that preview and draws it into a bitmap. The bitmap is handed
 * to ShareHelper together with a title, text or link. A still-image URL returned in a
 * request-code-1 result is passed on to the fragment as its poster.
 */
package com.talravo.movie.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.fragment.OrderShareFragment;
import com.talravo.movie.models.UserTicketDetailInfo;
import com.talravo.movie.api.ApiEndpoints;
import com.talravo.movie.utils.AppConstants;
import com.talravo.movie.utils.ShareHelper;

import java.util.HashMap;

public class OrderDetailShareActivity extends FragmentActivity implements View.OnClickListener{

    private TextView movieNameView;
    private LinearLayout controlLayout;
    private ImageView backButton;

    private ImageView wxFriendButton;
    private ImageView wxCircleButton;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView qqZoneButton;

    private UserTicketDetailInfo ticketInfo;

    private ShareHelper shareHelper;
    private OrderShareFragment previewFragment;

    private int previewWidth = 312;
    private int previewHeight = 592;

    //预览布局
    private TextView previewMovieName;
    private TextView previewAddress;
    private TextView previewTime;
    private TextView previewSeat;
    private TextView previewComment;
    private ImageView previewImage;
    private LinearLayout previewBlurLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detail_share);
        shareHelper = ShareHelper.getInstance();
        movieNameView = ((TextView) findViewById(R.id.order_detail_share_movie_name));
        controlLayout = ((LinearLayout) findViewById(R.id.order_detail_share_control_linear));
        backButton = ((ImageView) findViewById(R.id.order_detail_share_back));
        wxFriendButton = (ImageView) findViewById(R.id.order_share_wx_people);
        wxCircleButton = ((ImageView) findViewById(R.id.order_share_wx_circle));
        weiboButton = ((ImageView) findViewById(R.id.order_share_wb));
        qqButton = ((ImageView) findViewById(R.id.order_share_qq));
        qqZoneButton = ((ImageView) findViewById(R.id.order_share_qq_zone));

        wxFriendButton.setOnClickListener(this);
        wxCircleButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Without the ticket extra nothing can be shown, so the activity finishes. finish does not
        // end onCreate, which is why the rest of the setup sits in the else branch.
        ticketInfo = ((UserTicketDetailInfo) getIntent().getSerializableExtra("userTicketDetailInfo"));
        if (ticketInfo == null) {
            finish();
        } else {
            movieNameView.setText(ticketInfo.moviename);

            previewFragment = new OrderShareFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userTicketDetailInfo",ticketInfo);
            previewFragment.setArguments(bundle);

            // replace swaps the control container's content for the preview fragment, which slides
            // in from the bottom. commit only schedules the transaction, so the fragment's views
            // may not exist yet when onCreate returns.
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.anim_order_detail_frg_slide_in_bottom,R.anim.anim_order_detail_frgslide_out_bottom)
                    .replace(R.id.order_detail_share_control_linear, previewFragment)
                    .commit();

            fillPreview();

        }

    }

    /**
     * The inflated preview is never attached to the window. It lives only in these fields and is
     * measured and laid out by hand in captureView before drawing. This method sets the fixed
     * ticket text; the comment, poster and background are filled in at capture time.
     */
    private void fillPreview() {
        View preview = LayoutInflater.from(this).inflate(R.layout.order_detail_share_preview, null);
        previewImage = ((ImageView) preview.findViewById(R.id.order_detail_share_preview_image));
        previewMovieName = ((TextView) preview.findViewById(R.id.order_detail_share_preview_movie_name_small));
        previewAddress = ((TextView) preview.findViewById(R.id.order_detail_share_preview_movie_address));
        previewTime = ((TextView) preview.findViewById(R.id.order_detail_share_preview_movie_time));
        previewSeat = ((TextView) preview.findViewById(R.id.order_detail_share_preview_movie_seat));
        previewComment = ((TextView) preview.findViewById(R.id.order_detail_share_preview_user_comment));
        previewBlurLayout = ((LinearLayout) preview.findViewById(R.id.order_detail_share_preview_blur_linear));

        previewMovieName.setText(ticketInfo.moviename);
        previewAddress.setText(""+ticketInfo.cinemaaddr+" "+ticketInfo.hallname);
        previewTime.setText(""+ticketInfo.movieplaytime);
        int count = ticketInfo.seatname.size();
        String bodyStr = "";
        // three seats per line
        for (int i = 0; i < count; i++) {
            // Example: for seats A, B, C and D the text is "A  B  C  " followed by a newline and
            // "D ". Every seat gets two trailing spaces, except those that start a new line (index
            // 3, 6, ...), which get one.
            if (i % 3 == 0 && i != 0) {
                bodyStr = bodyStr + "\n" + ticketInfo.seatname.get(i)+" ";
            } else {
                bodyStr = bodyStr + ticketInfo.seatname.get(i)+"  ";
            }
        }
        previewSeat.setText(""+bodyStr);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_share_back:
                finish();
                break;

            case R.id.order_share_wx_people:
                HashMap<String,Object> wxparams = new HashMap<>();
                // Each share case captures a fresh bitmap so the current comment and poster are
                // included. It then passes the bitmap with a title to ShareHelper, and the second
                // argument is 3 for every channel.
                Bitmap bitmap = captureBitmap();
                wxparams.put("title",""+ticketInfo.moviename+"");
                wxparams.put("bitmap",bitmap);
                shareHelper.shareToWeixin(this, 3, wxparams);
                break;

            case R.id.order_share_wx_circle:
                HashMap<String,Object> circleparams = new HashMap<>();
                Bitmap bitmap1 = captureBitmap();
                circleparams.put("bitmap",bitmap1);
                circleparams.put("title",ticketInfo.moviename);
                shareHelper.shareToWeixinCircle(this, 3, circleparams);
                break;
            case R.id.order_share_wb:
                HashMap<String,Object> wbparams = new HashMap<>();
                Bitmap bitmap2 = captureBitmap();
                wbparams.put("bitmap",bitmap2);
                // The text-and-link channels put the app name before the movie name and add a
                // share URL built from movieId.
                wbparams.put("text",""+ AppConstants.appName+""+ticketInfo.moviename+"#。牛掰的购买链接和好电影更配哦。");
                wbparams.put("url",ApiEndpoints.getMovieShareUrl(ticketInfo.movieId));
                shareHelper.shareToSina(this,3,wbparams);
                break;
            case R.id.order_share_qq:
                HashMap<String,Object> qqParams = new HashMap<>();
                Bitmap bitmap3 = captureBitmap();
                qqParams.put("bitmap",bitmap3);
                qqParams.put("title",""+ticketInfo.moviename+"");
                shareHelper.shareToQQ(this,3,qqParams);
                break;
            case R.id.order_share_qq_zone:
                HashMap<String,Object> qzoneParams = new HashMap<>();
                Bitmap bitmap4 = captureBitmap();
                qzoneParams.put("bitmap",bitmap4);
                qzoneParams.put("title",""+ticketInfo.moviename+"");
                qzoneParams.put("text",""+AppConstants.appName+""+ticketInfo.moviename+"》。牛掰的购买链接和好电影更配哦。");
                qzoneParams.put("url",ApiEndpoints.getMovieShareUrl(ticketInfo.movieId));
                shareHelper.shareToQZone(this,3,qzoneParams);
                break;

            case R.id.order_share_back:
                finish();
                break;
        }

    }

    /**
     * Sets the comment, then gives previewImage the poster view's current width and height, so the
     * poster in the image matches its on-screen size in the fragment.
     */
    private Bitmap captureBitmap() {
        previewComment.setText(getComment());
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) previewImage.getLayoutParams());
        layoutParams.width = previewFragment.getPosterView().getWidth();
        layoutParams.height = previewFragment.getPosterView().getHeight();
        previewImage.setLayoutParams(layoutParams);
        return captureView(previewBlurLayout);
    }

    /**
     * Returns the fragment's comment when it is non-empty, and a fixed default line otherwise.
     */
    public String getComment() {
        String comment = null;
        if(!previewFragment.getComment().equals("")){
            comment = ""+previewFragment.getComment()+"";
        }else{
            comment = "“什么是好电影? 我想，最起码，要有我在你身边。”";
        }
        return comment;
    }

    /**
     * When the fragment is added, the view is measured to exactly the fragment view's width and
     * height, laid out at that size, given the blurred background and the poster drawable, and
     * drawn onto a new ARGB_8888 bitmap. When the fragment is not added, the view is drawn at
     * whatever size it already has, with no measure or layout step; createBitmap throws
     * IllegalArgumentException if either size is 0.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (previewFragment.isAdded()) {
            view.setDrawingCacheEnabled(true);
            view
                    .measure(
                            View.MeasureSpec.makeMeasureSpec(
                                    previewFragment.getView().getWidth(),
                                    View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(
                                    previewFragment.getView().getHeight(),
                                    View.MeasureSpec.EXACTLY));
            // Layout is needed because getWidth and getHeight, used to size the bitmap, stay 0 for
            // a view that has never been laid out.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setBackgroundDrawable(previewFragment.getBlurBackground());

            previewImage.setImageDrawable(previewFragment.getPosterView().getDrawable());
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

        } else {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 is handled, and its stillUrl extra becomes
        // the fragment's poster URL.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String uriStr = data.getStringExtra("stillUrl");
            applyStillUrl(uriStr);
        }
    }

    public void applyStillUrl(String uriStr) {
        previewFragment.setPosterUrl(uriStr);
    }
}

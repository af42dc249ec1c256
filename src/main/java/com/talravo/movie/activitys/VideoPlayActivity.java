/*
 * Plays, one at a time, the video URLs of a SimpleActivityItem passed under the "model" extra, and
 * switches CommonVideoView into or out of full screen as the orientation changes. playCurrent
 * starts the URL at currentIndex only when DeviceUtils reports network type 1; otherwise it asks
 * for confirmation in a dialog. The player's next and close callbacks advance currentIndex. Back
 * first returns a full-screen player to portrait and only then finishes. onResume opens
 * AdvertiseActivity when either stored flag is set, clearing the flag.
 */
package com.talravo.movie.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.talravo.movie.R;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.utils.DeviceUtils;
import com.talravo.movie.utils.DialogManager;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.widget.CommonVideoView;

/**
 * 播放视频的activity
 * 实现了横屏和竖屏的切换.
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener,
        CommonVideoView.VideoControlListener {
    CommonVideoView videoView;

    SimpleActivityItem model;
    /**
     * Index into model.videoUrl of the video that is playing or about to play.
     */
    int currentIndex = 0;
    private RelativeLayout container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        initView();
    }

    private void initView() {
        model = (SimpleActivityItem) getIntent().getSerializableExtra("model");
        // Without a model, the activity is finished.
        if (model == null) {
            finish();
        }
        videoView = (CommonVideoView) findViewById(R.id.common_videoView);
        container = (RelativeLayout) findViewById(R.id.common_videoView_container);
        container.setOnClickListener(this);
        videoView.setVideoViewBtnClickListener(this);
        currentIndex = 0;
        playCurrent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape enters full screen; any other orientation leaves it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoView.enterFullScreen();
        } else {
            videoView.exitFullScreen();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNextClick() {
        // The index keeps growing past the end. With 3 URLs, pressing next at index 2 makes it 3
        // and shows the toast, and each further press raises it again.
        currentIndex++;
        if (currentIndex<model.videoUrl.size()){
            playCurrent();
        }else{
            ToastUtils.showToast("没有下一个视频了");
        }
    }

    @Override
    public void onCloseClick() {
        // Past the last video, the index wraps to 0 without starting playback.
        currentIndex++;
        if (currentIndex<model.videoUrl.size()){
            playCurrent();
        }else{
            currentIndex=0;
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    public void playCurrent(){
        if (DeviceUtils.getNetworkType() == 1){
            // Plays only when the list is non-empty and the index is in range; a missing movie
            // name gives an empty title.
            if (model!=null&&model.videoUrl.size()>0&&currentIndex<model.videoUrl.size()){
                String url = model.videoUrl.get(currentIndex);
                if (TextUtils.isEmpty(model.movieName)){
                    videoView.setMovieTitle("");
                }else{
                    videoView.setMovieTitle(model.movieName);
                }
                videoView.setVideoPath(url);
            }
        }else{
            // The user's answer is handled by VideoPlayDialogListener.
            DialogManager.showCustomDialog(this,"","当前无WIFI，\r\n是否允许用移动流量播放？","",
                    "",false,new VideoPlayDialogListener(this),null);
        }

    }

    @Override
    protected void onPause() {
        if (videoView!=null){
            videoView.pauseVideo();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (videoView!=null){
            videoView.resumeVideo();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (videoView!=null){
            // Forcing portrait fires onConfigurationChanged, which leaves full screen, so a second
            // back press is needed to finish.
            if (videoView.isFullScreen()){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                finish();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isHome = PreferenceUtils.getBoolean("ISHOME", false);
        boolean isChangeApp = PreferenceUtils.getBoolean("CHANGEAPP", false);

        // Each flag that is set is cleared before the advertisement opens, so it shows once for
        // each time a flag is set.
        if (isHome || isChangeApp) {
            if(isHome)
            PreferenceUtils.setBoolean("ISHOME", false);
            if(isChangeApp)
            PreferenceUtils.setBoolean("CHANGEAPP", false);
            Intent intent = new Intent(this, AdvertiseActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.advertise_dialog_enter_anim, R.anim.advertise_dialog_exit_anim);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_videoView_container:
                finish();
                break;
        }
    }


}

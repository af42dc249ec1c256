/*
 * A trailer player built from common_video_view: a MyVideoView with top and bottom control bars, a
 * seek bar, play and pause buttons, a full-screen toggle and a drag-to-seek overlay. Its children
 * are built only in onFinishInflate, so it must come from an XML layout before other methods are
 * used. playVideo disables the controls and starts loading; onPrepared fills in the duration,
 * enables the controls, hides the cache layer and starts a one-second progress loop in
 * PlayerHandler. PlayerHandler and PlayerInfoListener work on the package fields videoView,
 * seekBar, handler and filmImageView. The context must be an Activity, because the back and
 * full-screen buttons change its orientation.
 */
package com.talravo.movie.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.utils.ClickThrottle;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.ViewUtils;

import java.util.Timer;

/**
 * 影院播放View
 *
 */
public class VideoPlayerView extends FrameLayout implements Animator.AnimatorListener, MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * 播放器界面布局ViewBox
     */
    private FrameLayout viewBox;

    /**
     * 上方控制布局
     */
    private RelativeLayout topControlLayout;

    /**
     * 下方控制布局
     */
    private RelativeLayout bottomControlLayout;

    /**
     * 电影标题
     */
    private TextView movieNameText;

    /**
     * 视频播放暂停按钮
     */
    private LinearLayout videoPauseBtn;

    /**
     * 缓存层布局
     */
    private RelativeLayout cacheContent;

    /**
     * 进度条滑动时显示布局
     */
    private LinearLayout touchView;

    /**
     * 视频播放View
     */
    MyVideoView videoView;

    /**
     * 视频播放暂停图片控制按钮
     */
    private ImageView videoPauseImg;

    /**
     * 全屏播放状态按钮
     */
    private LinearLayout screenStatusBtn;

    /**
     * 视频全屏,非全屏状态按钮图片
     */
    private ImageView screenStatusImg;

    /**
     * 电影影片
     */
    ImageView filmImageView;

    /**
     * 滑动时间按钮图片
     */
    private ImageView touchStatusImg;

    /**
     * touchView布局中的滑动时间
     */
    private TextView touchTimeText;

    /**
     * 视频当前时间,总时间
     */
    private TextView curTimeText, totalTimeText;

    /**
     * 播放总时间
     */
    private int duration;

    /**
     * Total length as mm:ss, set in onPrepared and reused as the suffix of the drag overlay text,
     * as in 00:33/02:05.
     */
    private String durationText;

    /**
     * 缩略图播放按钮
     */
    private ImageView videoPlayImg;

    /**
     * 获取返回按钮布局
     */
    private RelativeLayout backButtonLayout;

    /**
     * Hidden by both full-screen methods; its clicks become onNextMovie.
     */
    private RelativeLayout nextMovieLayout;

    private ImageView thumbnailImg;

    /**
     * Its max is the duration in milliseconds, so progress equals the playback position;
     * PlayerHandler updates it each second while playing.
     */
    SeekBar seekBar;
    /**
     * Raw X of the last counted move, so each move step is measured from the previous one and not
     * from the first touch.
     */
    private float downX;
    /**
     * Target position in milliseconds during a drag, starting from the playback position at
     * ACTION_DOWN.
     */
    private int downPosition;
    /**
     * Each counted move shifts the target by this many milliseconds, whatever the finger distance:
     * ten rightward moves add 10 seconds.
     */
    private int seekStep = 1000;
    private String videoUrl;

    private int stateCode;


    //进度条
    private Timer progressTimer = new Timer();

    /**
     * These values must match the cases in PlayerHandler.handleMessage.
     */
    private final int msgProgress = 1000;
    private final int msgFastSeek = 1001;
    private final int msgPauseSeek = 1002;

    /**
     * -1 means no drag seek is pending; onTouch sets it during moves, then applies and resets it
     * on ACTION_UP.
     */
    private int pendingSeekPos = -1;
    /**
     * 底部控制栏是否显示，true：显示，false：隐藏
     */
    private boolean controlsVisible = true;

    /**
     * 控制栏显示，隐藏动画是否执行
     */
    private boolean animating = false;
    /**
     * 是否为全屏模式
     */
    private boolean fullScreen = false;

    /**
     * Optional; every use checks it for null.
     */
    private VideoControlListener videoControlListener;

    /**
     * 电影标题
     */
    private String movieTitle;

    /**
     * PlayerHandler reposts its own progress messages through this field.
     */
    Handler handler = new PlayerHandler(this);
    /**
     * Kept for inflation and cast to Activity when the orientation is changed.
     */
    private Context context;
    /**
     * Counts errors over the view's life and is not reset, so resume is tried only for the first
     * two errors.
     */
    private int errorCount = 0;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No children are built here; that waits for onFinishInflate.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    public void playVideo(String videoUrl) {
        this.videoUrl=videoUrl;
        // Both controls stay disabled until onPrepared enables them, so they cannot act before the
        // duration is known.
        videoPauseBtn.setEnabled(false);
        seekBar.setEnabled(false);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    /**
     * Swaps in MATCH_PARENT RelativeLayout params, so the parent must be a RelativeLayout; only
     * size, icon and the fullScreen flag change here, not the orientation.
     */
    public void enterFullScreen() {
        //退出全屏按钮
        screenStatusImg.setImageResource(R.mipmap.exit_full_screen_btn);
        nextMovieLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        videoView.requestLayout();
        fullScreen = true;
    }

    /**
     * Returns to a 204 dp tall band centered in the RelativeLayout parent, with the
     * enter-full-screen icon.
     */
    public void exitFullScreen() {
        //全屏按钮
        screenStatusImg.setImageResource(R.mipmap.enter_full_scren_btn);
        nextMovieLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 204));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
        videoView.requestLayout();
        fullScreen = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and added at the end, so the root gets this FrameLayout's
        // default layout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.common_video_view, null);
        viewBox = (FrameLayout) rootView.findViewById(R.id.viewBox);
        videoView = (MyVideoView) rootView.findViewById(R.id.videoView);
        videoPauseBtn = (LinearLayout) rootView.findViewById(R.id.videoPauseBtn);
        screenStatusBtn = (LinearLayout) rootView.findViewById(R.id.screen_status_btn);
        backButtonLayout = (RelativeLayout) rootView.findViewById(R.id.back_btn_movie_play);
        bottomControlLayout = (RelativeLayout) rootView.findViewById(R.id.videoControllerLayout_bottom);
        screenStatusImg = (ImageView) rootView.findViewById(R.id.screen_status_img);
        topControlLayout = (RelativeLayout) rootView.findViewById(R.id.videoControllerLayout_top);
        touchView = (LinearLayout) rootView.findViewById(R.id.touch_view);
        touchStatusImg = (ImageView) rootView.findViewById(R.id.touchStatusImg);
        touchTimeText = (TextView) rootView.findViewById(R.id.touch_time);
        curTimeText = (TextView) rootView.findViewById(R.id.videoCurTime);
        totalTimeText = (TextView) rootView.findViewById(R.id.videoTotalTime);
        seekBar = (SeekBar) rootView.findViewById(R.id.videoSeekBar);
        nextMovieLayout = (RelativeLayout) rootView.findViewById(R.id.next_movie_btn_video_view);
        videoPlayImg = (ImageView) rootView.findViewById(R.id.videoPlayImg);
        cacheContent = (RelativeLayout) rootView.findViewById(R.id.video_cache_content);

        //设置缓存层显示
        cacheContent.setVisibility(View.VISIBLE);

        movieNameText = (TextView) rootView.findViewById(R.id.movie_name_tv_video_play);
        // A title is usually set later; onPrepared applies it again, so it still shows once
        // playback is prepared.
        if (!TextUtils.isEmpty(movieTitle)) {
            movieNameText.setText(movieTitle);
        }
        videoPauseImg = (ImageView) rootView.findViewById(R.id.videoPauseImg);

        videoPauseBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        videoPauseBtn.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        screenStatusBtn.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        backButtonLayout.setOnClickListener(this);
        nextMovieLayout.setOnClickListener(this);
        // viewBox gets both touch and click: onTouch returns false on a plain tap, so onClick
        // still toggles the control bars.
        viewBox.setOnTouchListener(this);
        viewBox.setOnClickListener(this);

        this.addView(rootView);
    }

    /**
     * Runs when the media is ready: shows or hides the title, sets the duration text and seek bar
     * range, starts playback, enables the controls and starts the progress loop.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!TextUtils.isEmpty(movieTitle)) {
            movieNameText.setVisibility(VISIBLE);
            movieNameText.setText(movieTitle);
        } else {
            movieNameText.setVisibility(GONE);
        }
        duration = videoView.getDuration();
        // Example: a duration of 125000 ms gives {2, 5}, shown as 02:05.
        int[] timeArray = toMinutesAndSeconds(duration);
        durationText = String.format("%02d:%02d", timeArray[0], timeArray[1]);
        totalTimeText.setText(durationText);
        seekBar.setMax(duration);

        mp.start();

        videoPauseBtn.setEnabled(true);
        seekBar.setEnabled(true);

        cacheContent.setVisibility(View.GONE);
        videoPauseImg.setImageResource(R.mipmap.icon_video_pause);

        // Registered on each prepare so that the film image is hidden when the first frame
        // renders.
        mp.setOnInfoListener(new PlayerInfoListener(this));
        // The first progress tick comes after one second; PlayerHandler then reposts it every
        // second.
        handler.sendEmptyMessageDelayed(msgProgress, 1000);
    }

    /**
     * At the end, shows the play icon, the big play button and the film image again; tapping the
     * play image calls start to replay.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        videoPauseImg.setImageResource(R.mipmap.icon_video_play);
        videoPlayImg.setVisibility(VISIBLE);
        if (filmImageView != null) {
            filmImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows a toast for the listed extra codes of MEDIA_ERROR_UNKNOWN and for
     * MEDIA_ERROR_SERVER_DIED; other errors show nothing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                if (extra==-1004){ //网络文件错误
                    ToastUtils.showToast("网络文件错误");
                } else if (extra==-110){ //连接超时
                    ToastUtils.showToast("网络超时");
                } else if (extra == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    ToastUtils.showToast("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                } else if (extra == -1007) { // 流不符合有关标准或文件的编码规范
                    ToastUtils.showToast("流不符合有关标准或文件的编码规范");
                } else if (extra == -1010) { // 比特流符合相关编码标准或文件的规格，但媒体框架不支持此功能
                    ToastUtils.showToast("比特流符合相关编码标准或文件的规格，但媒体框架不支持此功能 ");
                }
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                ToastUtils.showToast("服务器故障");

                break;
            default:
                break;
        }
        //视频播放失败后尝试回复，默认播放两次
        errorCount++;
        // errorCount reaches 1 and 2 on the first two errors, which call resume; from the third
        // error on nothing is retried. Returning true marks the error as handled, so MediaPlayer
        // does not go on to call onCompletion.
        if (errorCount < 3 && videoView != null) {
            videoView.resume();
        }
        return true;
    }

    /**
     * Drag-to-seek on viewBox. Each move of more than 1 px while playing shifts the target by
     * seekStep, kept between 0 and duration, and shows the overlay; ACTION_UP seeks there.
     * Example: playing at 30000 ms, three rightward moves give 33000 and the overlay shows
     * 00:33/02:05.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP: {
                // Only a drag leaves a pending seek; a plain tap skips this and returns false so
                // the click handler runs.
                if (pendingSeekPos != -1) {
                    videoView.seekTo(pendingSeekPos);
                    touchView.setVisibility(View.GONE);
                    pendingSeekPos = -1;

                    // With the controls shown, the finishing drag consumes ACTION_UP so no click
                    // toggles the bars; with them hidden it returns false and the click shows
                    // them.
                    if (controlsVisible) {
                        return true;
                    }
                }
                return false;
            }
            case MotionEvent.ACTION_DOWN: {
                // Nothing is recorded while paused, so a drag only seeks during playback.
                if (videoView.isPlaying()) {
                    downX = event.getRawX();
                    Log.d("FilmDetailActivity", "downX" + downX);

                    downPosition = videoView.getCurrentPosition();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (videoView.isPlaying()) {
                    float currentX = event.getRawX();
                    float deltaX = currentX - downX;
                    // Moves of 1 px or less are skipped without updating downX, so small movements
                    // add up until they pass 1 px.
                    if (Math.abs(deltaX) > 1) {
                        if (touchView.getVisibility() != VISIBLE) {
                            touchView.setVisibility(VISIBLE);

                        }
                        downX = currentX;
                        Log.d("FilmDetailActivity", "deltaX" + deltaX);

                        if (deltaX > 1) {
                            downPosition += seekStep;
                            // Clamped so a long drag stops at the end rather than past it.
                            if (downPosition > duration) {
                                downPosition = duration;
                            }

                            pendingSeekPos = downPosition;
                            touchStatusImg.setImageResource(R.mipmap.ic_fast_forward_white_24dp);
                            int[] timeArray = toMinutesAndSeconds(downPosition);
                            String touchTime = String.format("%02d:%02d/%s", timeArray[0], timeArray[1], durationText);
                            touchTimeText.setText(touchTime);
                        } else if (deltaX < -1) {
                            downPosition -= seekStep;
                            // Clamped so a long rewind stops at zero.
                            if (downPosition < 0) {
                                downPosition = 0;
                            }
                            pendingSeekPos = downPosition;
                            touchStatusImg.setImageResource(R.mipmap.ic_fast_rewind_white_24dp);
                            int[] timeArray = toMinutesAndSeconds(downPosition);
                            String touchTime = String.format("%02d:%02d/%s", timeArray[0], timeArray[1], durationText);
                            touchTimeText.setText(touchTime);
                        }
                    }

                }
                break;
            }
        }

        //这里返回false也能touch事件
        return false;
    }

    /**
     * 毫秒转分钟:秒
     */
    private int[] toMinutesAndSeconds(int msecond) {
        // Integer division drops leftover milliseconds, and minutes are not wrapped at 60: 3725000
        // ms gives 3725 s and {62, 5}.
        int seconds = msecond / 1000;
        int[] result = {seconds / 60, seconds % 60};
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewBox: {
                float downY = bottomControlLayout.getY();
                float topY = topControlLayout.getY();
                // The animating flag blocks a new toggle until the bottom animation ends, and
                // onAnimationEnd then flips controlsVisible.
                if (!animating) {
                    if (controlsVisible) {
                        animating = true;
                        // Hiding slides the bottom bar down by its measured height and the top bar
                        // up by its height over 200 ms; showing moves both back from their current
                        // Y.
                        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomControlLayout, "y", downY, downY + bottomControlLayout.getMeasuredHeight());
                        bottomAnim.setDuration(200);
                        bottomAnim.start();
                        // Only the bottom animator has the listener, so each toggle flips the
                        // state once.
                        bottomAnim.addListener(this);

                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topControlLayout, "y", topY, topY - topControlLayout.getHeight());
                        topAnimator.setDuration(200);
                        topAnimator.start();
                    } else {
                        animating = true;
                        float tempy = downY - bottomControlLayout.getMeasuredHeight();
                        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(bottomControlLayout, "y", downY, tempy);
                        bottomAnim.setDuration(200);
                        bottomAnim.start();
                        bottomAnim.addListener(this);

                        ObjectAnimator topAnimator = ObjectAnimator.ofFloat(topControlLayout, "y", topY, topY + topControlLayout.getHeight());
                        topAnimator.setDuration(200);
                        topAnimator.start();
                    }
                }
                break;
            }
            case R.id.back_btn_movie_play://返回按钮
                // In landscape the back button only asks for portrait; in portrait it reports
                // onBackPressed unless ClickThrottle.isRapidClickWithin(2000) returns true.
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向

                if (ori == Configuration.ORIENTATION_LANDSCAPE) { // 横屏转为竖屏
                    ((Activity)context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                } else if (ori == Configuration.ORIENTATION_PORTRAIT) { // 竖屏点击返回退出按钮回调
                    if (!ClickThrottle.isRapidClickWithin(2000)) {
                        if (videoControlListener != null) {
                            videoControlListener.onBackPressed();
                        }
                    }

                }
                break;
            case R.id.videoPlayImg:
                videoView.start();
                videoPlayImg.setVisibility(INVISIBLE);
                videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
                break;
            case R.id.videoPauseBtn: {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPauseImg.setImageResource(R.mipmap.icon_video_play);
                } else {
                    videoView.start();
                    videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
                    // The time given is uptime 1000 ms, which has normally already passed, so the
                    // progress message is delivered at once.
                    handler.sendEmptyMessageAtTime(msgProgress, 1000);
                }
                break;
            }
            case R.id.next_movie_btn_video_view: //下个预告片
                if (videoControlListener != null) {
                    videoControlListener.onNextMovie();
                }
                break;
            // Only requests the opposite orientation; sizing is left to enterFullScreen and
            // exitFullScreen.
            case R.id.screen_status_btn://全屏按钮
                Configuration configuration = getResources().getConfiguration();//获取设置的配置信息
                int ori2 = configuration.orientation; //获取屏幕方向

                if (ori2 == Configuration.ORIENTATION_LANDSCAPE) { // 横屏转为竖屏
                    ((Activity)context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (ori2 == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏转为横屏
                    ((Activity)context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ends the toggle started in onClick: the bars have finished moving, so the visibility
        // state flips.
        animating = false;
        controlsVisible = !controlsVisible;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Called both for PlayerHandler's updates and for user drags; 65000 ms shows as 01:05.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int[] timeArray = toMinutesAndSeconds(progress);
        String curTime = String.format("%02d:%02d", timeArray[0], timeArray[1]);
        curTimeText.setText(curTime);
    }

    /**
     * Playback pauses while the thumb is held, and onStopTrackingTouch seeks to the thumb and
     * starts playback again.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.seekTo(this.seekBar.getProgress());
        videoView.start();
        videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
    }

    public void setVideoViewBtnClickListener(VideoControlListener videoViewBtnClickListener) {
        this.videoControlListener = videoViewBtnClickListener;
    }

    /**
     * Wraps a non-empty name as 《name》预告片, so ABC becomes 《ABC》预告片; null or empty gives an empty
     * title, which onPrepared hides.
     */
    public void setMovieTitle(String movieTitle) {
        if (!TextUtils.isEmpty(movieTitle)) {
            this.movieTitle = "《" + movieTitle + "》预告片";
        } else {
            this.movieTitle = "";
        }
    }
    /**
     * 设置电影影片imageview，播放时隐藏显示
     *
     * @param imageView 电影影片View
     */
    public void setFilmImageView(ImageView imageView) {
        this.filmImageView = imageView;
    }

    /**
     * Callbacks for the next-trailer and back buttons.
     */
    public interface VideoControlListener {
        void onNextMovie();

        void onBackPressed();

        void onPlayStateChanged();
    }


    /**
     * Pauses if the video can pause and is playing, stops the progress loop and shows the film
     * image again; the loop restarts from the pause button or a new onPrepared.
     */
    public void onPause() {
        if (videoView != null) {
            if (videoView.canPause() && videoView.isPlaying()) {
                videoView.pause();
            }
        }
        handler.removeMessages(msgProgress);
        if (filmImageView != null) {
            filmImageView.setVisibility(VISIBLE);
        }

    }

    /**
     * Stops playback, suspends the video view and shows the film image again.
     */
    public void releasePlayer() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
        }
        if (filmImageView != null) {
            filmImageView.setVisibility(VISIBLE);
        }
    }

    public void onRecycle() {

    }
}

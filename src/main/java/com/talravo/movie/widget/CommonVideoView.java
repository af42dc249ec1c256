/*
 * Combines a video surface with an inflated overlay of controls: play and pause, a seek bar with
 * current and total time, a fullscreen toggle, back and next buttons, a buffering indicator and a
 * drag-to-seek overlay. The overlay is built in initView only after this view finishes inflating
 * from XML, so every control field is null before that. setVideoPath starts loading with the
 * controls disabled. onPrepared then reads the duration, sizes the seek bar in milliseconds,
 * enables the controls and schedules progress messages on the handler. Touch, click, seek-bar and
 * animator callbacks all run on this one object and share the play position, the pending seek and
 * the control-visibility flags.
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

public class CommonVideoView extends FrameLayout implements Animator.AnimatorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private Context context;

    /**
     * 缓冲动画节点
     */
    private RelativeLayout cacheContent;

    /**
     * 切换屏幕状态的按钮
     */
    private LinearLayout screenStatusBtn;

    /**
     * 切换屏幕状态的按钮上的icon
     */
    private ImageView screenStatusImg;

    /**
     * 播放、暂停按钮
     */
    private LinearLayout videoPauseBtn;

    /**
     * 中间的播放IMG
     */
    private ImageView videoPlayImg;

    /**
     * 播放、暂停按钮内部的图片
     */
    private ImageView videoPauseImg;

    /**
     * 视频的tiltBar
     */
    SeekBar seekBar;

    /**
     * 当前播放时长
     */
    private TextView curTimeTv;

    /**
     * 视频总时长
     */
    private TextView totalTimeTv;

    /**
     * 视频播放对象
     */
    MyVideoView videoView;

    /**
     * touch到的位置的时间
     */
    private TextView touchTimeTv;

    /**
     * 拖动播放相关
     */
    private float touchStartX;
    private LinearLayout touchView;
    /**
     * Drag target in milliseconds. It starts at the playback position on press, moves one seekStep
     * per qualifying move event, and is clamped to the range 0 to duration.
     */
    private int touchPosition;
    private ImageView touchStatusImg;

    /**
     * Message codes sent to the handler field. Only msgUpdateProgress is used by the code here.
     */
    private final int msgUpdateProgress = 1000;

    private final int msgHideControls = 1001;

    private final int msgShowControls = 1002;

    /**
     * 定时器
     */
    private Timer timer = new Timer();

    /**
     * 一次拖动播放的时长
     */
    private int seekStep = 1 * 1000;

    /**
     * 待拖动的目标时间
     */
    private int pendingSeek = -1;

    /**
     * 下方VideoControllerLayout
     */
    private RelativeLayout bottomControllerLayout;

    /**
     * 顶部VideoControllerLayout
     */
    private RelativeLayout topControllerLayout;

    /**
     * 返回按钮
     */
    private RelativeLayout backBtn;

    /**
     * 下一部电影的点击按钮
     */
    private RelativeLayout nextMovieBtn;

    /**
     * 底部控制条显示状态
     */
    private boolean controlsShown = true;

    /**
     * 动画状态
     */
    private boolean animating = false;

    /**
     * 整体的ViewBox
     */
    private FrameLayout viewBox;

    private ImageView coverImg;

    /**
     * 播放监听器
     */
    private VideoControlListener controlListener;

    /**
     * 视频总时长（毫秒）
     */
    private int duration;

    /**
     * 总时长的字段表示
     */
    private String durationText;

    private int retryCount;

    /**
     * 电影/预告片名称的TextView
     */
    private TextView movieNameTv;

    /**
     * 电影的名称
     */
    private String movieTitle;

    /**
     * 控制是否全屏的变量
     */
    private boolean fullScreen = false;
    private String videoUrl;

    /**
     * Only the context is stored here. Child views are created later in initView, which runs from
     * onFinishInflate, so a view built in code without inflation has no controls.
     */
    public CommonVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The pause button and seek bar stay disabled until onPrepared re-enables them, so nothing can
     * seek or toggle playback before a duration is known.
     */
    public void setVideoPath(String path){
        videoUrl = path;
        videoPauseBtn.setEnabled(false);
        seekBar.setEnabled(false);
        videoView.setVideoURI(Uri.parse(path));
        videoView.start();
    }

    /**
     * Changes only the layout and icons. Orientation itself is requested in onClick.
     */
    public void enterFullScreen(){
        screenStatusImg.setImageResource(R.mipmap.exit_full_screen_btn);
        nextMovieBtn.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        videoView.requestLayout();
        fullScreen = true;
    }

    public void exitFullScreen(){
        screenStatusImg.setImageResource(R.mipmap.enter_full_scren_btn);
        nextMovieBtn.setVisibility(VISIBLE);
        // 204 dp is converted to pixels for the current density, and CENTER_IN_PARENT centres the
        // band both ways.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 204.0F));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.setLayoutParams(params);
        videoView.requestLayout();
        fullScreen = false;
    }

    public boolean isFullScreen(){
        return fullScreen;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // Inflated with a null root, so any layout params on the XML root are dropped. The view is
        // added as a child at the end of this method with default FrameLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.common_video_view,null);
        viewBox = (FrameLayout) view.findViewById(R.id.viewBox);
        videoView = (MyVideoView) view.findViewById(R.id.videoView);
        videoPauseBtn = (LinearLayout) view.findViewById(R.id.videoPauseBtn);
        screenStatusBtn = (LinearLayout) view.findViewById(R.id.screen_status_btn);
        backBtn = (RelativeLayout) view.findViewById(R.id.back_btn_movie_play);
        bottomControllerLayout = (RelativeLayout) view.findViewById(R.id.videoControllerLayout_bottom);
        screenStatusImg = (ImageView) view.findViewById(R.id.screen_status_img);
        topControllerLayout = (RelativeLayout) view.findViewById(R.id.videoControllerLayout_top);
        touchView = (LinearLayout) view.findViewById(R.id.touch_view);
        touchStatusImg = (ImageView) view.findViewById(R.id.touchStatusImg);
        touchTimeTv = (TextView) view.findViewById(R.id.touch_time);
        curTimeTv = (TextView) view.findViewById(R.id.videoCurTime);
        totalTimeTv = (TextView) view.findViewById(R.id.videoTotalTime);
        seekBar = (SeekBar) view.findViewById(R.id.videoSeekBar);
        nextMovieBtn = (RelativeLayout) view.findViewById(R.id.next_movie_btn_video_view);
        videoPlayImg = (ImageView) view.findViewById(R.id.videoPlayImg);
        cacheContent = (RelativeLayout) view.findViewById(R.id.video_cache_content);
        cacheContent.setVisibility(View.VISIBLE);
        movieNameTv = (TextView) view.findViewById(R.id.movie_name_tv_video_play);
        // The title appears here only if setMovieTitle ran before inflation. onPrepared sets it
        // again later.
        if(!TextUtils.isEmpty(movieTitle)) {
            movieNameTv.setText(movieTitle);
        }
        videoPauseImg = (ImageView) view.findViewById(R.id.videoPauseImg);
        videoPauseBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        videoPauseBtn.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        screenStatusBtn.setOnClickListener(this);
        videoPlayImg.setOnClickListener(this);
        videoView.setOnErrorListener(this);
        backBtn.setOnClickListener(this);
        nextMovieBtn.setOnClickListener(this);
        // viewBox has both a touch and a click listener. onTouch's return value on ACTION_UP
        // decides whether the tap also reaches onClick and toggles the controls.
        viewBox.setOnTouchListener(this);
        viewBox.setOnClickListener(this);

        addView(view);

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(!TextUtils.isEmpty(movieTitle)) {
            movieNameTv.setVisibility(View.VISIBLE);
            movieNameTv.setText(movieTitle);
        } else {
            movieNameTv.setVisibility(GONE);
        }
        duration = videoView.getDuration();
        int[] splitTime = splitTime(duration);
        durationText = String.format("%02d:%02d", splitTime[0], splitTime[1]);
        totalTimeTv.setText(durationText);
        seekBar.setMax(duration);

        //播放视频
        mp.start();
        // Controls disabled in setVideoPath become usable only now that a duration exists.
        videoPauseBtn.setEnabled(true);
        seekBar.setEnabled(true);
        //关闭缓冲动画
        cacheContent.setVisibility(View.GONE);
        videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
        //定时更新 seekBar 时间
        handler.sendEmptyMessageDelayed(msgUpdateProgress, 1000);


    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the button icon to play and shows the centre play image, whose click restarts
        // playback through onClick.
        videoPauseImg.setImageResource(R.mipmap.icon_video_play);
        videoPlayImg.setVisibility(View.VISIBLE);
    }

    /**
     * Counts every error reported. onError calls resume only while this count stays below three.
     */
    private int errorCount = 0;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Some codes get a toast and others get none. Every error still counts toward the retry
        // limit below.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                ToastUtils.showToast("服务器故障");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                switch (extra) {
                    case -1004:
                        ToastUtils.showToast("网络文件错误");
                        break;
                    case -110:// 网络超时
                        ToastUtils.showToast("网络超时");
                        break;
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        ToastUtils.showToast("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                        break;
                    case -1007:
                        ToastUtils.showToast("流不符合有关标准或文件的编码规范");
                        break;
                    case -1010:
                        ToastUtils.showToast("比特流符合相关编码标准或文件的规格，但媒体框架不支持此功能 ");
                        break;
                }
                break;
        }

        // Example: the first and second errors bring the count to 1 and 2, so resume is called.
        // From the third error on, nothing is retried.
        errorCount++;
        if (errorCount < 3) {
            if (videoView != null) {
                videoView.resume();
            }
        }
        //返回true表示错误已处理，不会触发 OnCompletionListener
        return true;

    }


    /**
     * 拖动播放
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Drag-to-seek works only while the video is playing. A press stores the start x and the
        // current position. Each move of more than one pixel shifts the target by one seekStep,
        // one second, whatever the distance, and resets the start x. The seek speed therefore
        // depends on how many move events arrive. Example: from 5000 ms, three rightward moves
        // give 8000 ms.
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (videoView.isPlaying()) {
                    touchStartX = event.getRawX();
                    Log.d("FilmDetailActivity", "downX" + touchStartX);
                    touchPosition = videoView.getCurrentPosition();
                }
            break;
            case MotionEvent.ACTION_MOVE:
                if (videoView.isPlaying()) {
                    float curTouchX = event.getRawX();
                    float deltaX = curTouchX - touchStartX;
                    //大于1时才处理
                    if (Math.abs(deltaX) > 1) {
                        if (this.touchView.getVisibility() != View.VISIBLE) {
                            this.touchView.setVisibility(View.VISIBLE);
                        }
                        this.touchStartX = curTouchX;
                        Log.d("FilmDetailActivity", "deltaX" + deltaX);
                        if (deltaX > 1) {
                            //快进
                            touchPosition += seekStep;
                            // Clamped so the overlay never shows a time past the end. The rewind
                            // branch clamps at zero the same way.
                            if (touchPosition > duration) {
                                touchPosition = duration;
                            }
                            pendingSeek = touchPosition;
                            this.touchStatusImg.setImageResource(R.mipmap.ic_fast_forward_white_24dp);
                            int[] splitTime = splitTime(touchPosition);
                            touchTimeTv.setText(String.format("%02d:%02d/%s",splitTime[0],splitTime[1],durationText));
                        } else if (deltaX < -1) {
                            //快退
                            touchPosition -= seekStep;
                            if (touchPosition < 0) {
                                touchPosition = 0;
                            }
                            pendingSeek = touchPosition;
                            this.touchStatusImg.setImageResource(R.mipmap.ic_fast_rewind_white_24dp);
                            int[] splitTime = splitTime(touchPosition);
                            touchTimeTv.setText(String.format("%02d:%02d/%s",splitTime[0],splitTime[1],durationText));
                        }
                    }
                }
            break;
            // The seek is applied only on release. If the controls are shown, returning true
            // consumes the up event so no click follows. If they are hidden, false lets onClick
            // run and show them. A tap with no drag also returns false and toggles the controls.
            case MotionEvent.ACTION_UP:
                if (pendingSeek != -1) {
                    videoView.seekTo(pendingSeek);
                    touchView.setVisibility(View.GONE);

                    pendingSeek = -1;
                    result = controlsShown;
                }
            break;
        }

        return result;
    }

    /**
     * 将目标时间分割
     */
    private int[] splitTime(int time){
        // Splits milliseconds into whole minutes and seconds. Minutes are not wrapped into hours:
        // 3725000 gives {62, 5}, shown as 62:05.
        time /= 1000;
        int[] result = new int[2];
        result[0] = time/60;
        result[1] = time%60;
        return result;
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.screen_status_btn:
                // Flips the requested orientation, and the context must be an Activity for the
                // cast. The fullscreen layout itself changes through enterFullScreen and
                // exitFullScreen.
                int orientation = this.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            break;
            case R.id.videoPlayImg:
                videoView.start();
                videoPlayImg.setVisibility(View.INVISIBLE);
                videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
            break;
            case R.id.videoPauseBtn:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoPauseImg.setImageResource(R.mipmap.icon_video_play);
                } else {
                    videoView.start();
                    videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
                    handler.sendEmptyMessageAtTime(msgUpdateProgress, 1000);
                }
            break;

            case R.id.viewBox:
                // Positions are read before animating. Hiding slides the bottom bar down by its
                // measured height and the top bar up by its height, and showing reverses both.
                // Only the bottom animator has this object as its listener, so onAnimationEnd
                // flips controlsShown once per toggle. The animating flag blocks further taps
                // until then.
                final float bottomControllerLayoutY = bottomControllerLayout.getY();
                final float topControllerLayoutY = topControllerLayout.getY();
                if (!animating && controlsShown) {
                    animating = true;
                    ObjectAnimator hideBottom = ObjectAnimator.ofFloat(bottomControllerLayout, "y", bottomControllerLayoutY, bottomControllerLayoutY + bottomControllerLayout.getMeasuredHeight());
                    hideBottom.setDuration(200);
                    hideBottom.start();
                    hideBottom.addListener(this);

                    ObjectAnimator hideTop = ObjectAnimator.ofFloat(topControllerLayout, "y", topControllerLayoutY, topControllerLayoutY - topControllerLayout.getHeight());
                    hideTop.setDuration(200);
                    hideTop.start();

                } else if (!animating) {
                    animating = true;
                    float showBottomY = bottomControllerLayoutY - bottomControllerLayout.getMeasuredHeight();
                    ObjectAnimator showController = ObjectAnimator.ofFloat(bottomControllerLayout, "y", bottomControllerLayoutY, showBottomY);
                    showController.setDuration(200);
                    showController.start();
                    showController.addListener(this);

                    ObjectAnimator showTop = ObjectAnimator.ofFloat(topControllerLayout, "y", topControllerLayoutY, topControllerLayoutY + topControllerLayout.getHeight());
                    showTop.setDuration(200);
                    showTop.start();
                }
            break;
            case R.id.next_movie_btn_video_view:
                if(controlListener != null) {
                    controlListener.onNextClick();
                }
                break;
            case R.id.back_btn_movie_play:
                // In portrait, back reaches the listener unless ClickThrottle reports a repeat
                // within 2000 ms. In landscape it only returns to portrait.
                int orientation2 = getResources().getConfiguration().orientation;
                if(orientation2 == Configuration.ORIENTATION_PORTRAIT) {
                    if(ClickThrottle.isRapidClickWithin(2000)) {
                        return;
                    }
                    if(controlListener != null) {
                        controlListener.onBackClick();
                    }
                } else if(orientation2 == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }

    }

    public void resumeVideo() {

    }

    /**
     * 自动点击动画结束时需要修改 bottomControlLayout 的状态
     */
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Called once per toggle by the bottom-bar animator. Clearing animating lets viewBox taps
        // toggle the controls again.
        animating = false;
        controlsShown = !controlsShown;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //修改当前播放的时长
        int[] splitTime = splitTime(progress);
        // Fires for user drags and for programmatic progress alike, so the current-time label
        // tracks both.
        curTimeTv.setText(String.format("%02d:%02d",splitTime[0],splitTime[1]));
    }

    /**
     * 接管videoView播放请求 暂停
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing while dragging keeps playback from moving under the thumb. onStopTrackingTouch
        // resumes at the chosen spot.
        videoView.pause();
    }

    /**
     * 停止tracking时跳转视频
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in milliseconds because onPrepared set the maximum to the duration, so it
        // passes straight to seekTo.
        videoView.seekTo(this.seekBar.getProgress());
        videoView.start();
        videoPauseImg.setImageResource(R.mipmap.icon_video_pause);
    }

    /**
     * Optional, since every call into the listener checks for null.
     */
    public void setVideoViewBtnClickListener(VideoControlListener listener){
        this.controlListener = listener;
    }


    public static interface VideoControlListener {
        public void onNextClick();

        public void onCloseClick();

        public void onBackClick();
    }

    public void setMovieTitle(String title) {
        // A non-empty title is wrapped in book-title brackets with a fixed suffix. An empty or
        // null title gives an empty string, which onPrepared treats as no title and hides the
        // label.
        if(!TextUtils.isEmpty(title)) {
            this.movieTitle = "《" + title + "》" +"预告片";
        } else {
            this.movieTitle = "";
        }
    }

    public void pauseVideo() {
        // Pauses only when the player allows it and is playing, but always removes queued progress
        // messages so none is delivered after this call.
        if (videoView != null && videoView.canPause() && videoView.isPlaying()) {
            videoView.pause();
        }
        handler.removeMessages(msgUpdateProgress);
    }

    /**
     * Created during field initialisation with a reference to this view. Progress update messages
     * are sent to it.
     */
    Handler handler = new CommonVideoHandler(this);



}

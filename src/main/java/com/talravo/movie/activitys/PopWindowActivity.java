/*
 * Shows a notice in a popup-style activity built from a NotifyItem and a source flag taken from
 * the intent, and closes at once if either is missing. onCreate looks up the views, loads fade-in
 * and fade-out animations, gives each its own listener, and posts message 998 to delayHandler
 * after 100 ms. A pre-draw listener watches the frame looked up in initViews. The back key plays
 * the fade-out on the container looked up later in onCreate, instead of closing directly.
 * startNotifyThread runs a NotifyDelayTask on a new thread and hands it a NotifyHandler bound to
 * the given item.
 */
package com.talravo.movie.activitys;

import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talravo.movie.R;
import com.talravo.movie.models.NotifyItem;

public class PopWindowActivity extends FragmentActivity {

    // 传入的消息item
    NotifyItem notifyItem;
    /**
     * Receives the 998 message that onCreate posts 100 ms after setup.
     */
    Handler delayHandler = new PopWindowHandler(this);

    String flag;  // 启动来源标记

    // 重新定义窗体的长、宽高
    public static int defaultWidth = 650;
    public static int defaultHeight = 380;

    private LinearLayout hintContainer;
    private ImageView iconImage;

    private WindowManager windowManager;

    private ClipDrawable clipDrawable;

    ImageView contentImage; // 中间内容区
    ImageView shadeBgImage; // 背景图
    ImageView exitBtnImage; // 退出图标

    // 动画效果（淡入、淡出）
    Animation fadeInAnim;
    Animation fadeOutAnim;
    FrameLayout frameContainer;
    private RelativeLayout hintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // 加载消息展示页面的activity
        setContentView(R.layout.activity_pop_window);

        // 获取展示对象
        notifyItem = (NotifyItem) getIntent().getSerializableExtra("notifyitem");
        flag = getIntent().getStringExtra("flag");
		// 传递过来的参数为空就退出
		if (flag == null || notifyItem == null) {
			finish();
		}

        initViews(); // 初始化控件
        // This replaces the FrameLayout found in initViews, which keeps its pre-draw listener; the
        // back-key fade-out runs on this container.
        frameContainer = (FrameLayout) findViewById(R.id.hint_activity_layout_container);
        // 自行构建动画效果
        fadeInAnim = AnimationUtils.loadAnimation(
                PopWindowActivity.this, R.anim.umeng_socialize_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(
                PopWindowActivity.this, R.anim.umeng_socialize_fade_out);
        fadeInAnim.setAnimationListener(new PopWindowShowAnimationListener(this));
        fadeOutAnim.setAnimationListener(new PopWindowHideAnimationListener(this));
        Message msg = new Message();
        msg.what = 998;
        delayHandler.sendMessageDelayed(msg, 100);
    }

    private void initViews() { // 初始化组件
        contentImage = (ImageView) findViewById(R.id.hint_activity_content_image);
        shadeBgImage = (ImageView) findViewById(R.id.hint_activity_shade_bg);
        hintContainer = (LinearLayout) findViewById(R.id.hint_activity_container);
        exitBtnImage = (ImageView) findViewById(R.id.hint_activity_exit_btn);
        frameContainer = (FrameLayout) findViewById(R.id.hint_framelayout);
        windowManager = getWindowManager();

        // 对FrameLayout的空间树结构进行监听
        frameContainer.getViewTreeObserver().addOnPreDrawListener(
                new PopWindowLayoutListener(this));
        // The translucent status bar flag is only requested on KitKat (API 19) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }

    public void startNotifyThread(NotifyItem item, String isfrompoint) {
        // The handler is created here on the calling thread and passed to the task, which runs on
        // a new thread.
        NotifyHandler mNotifyHandler = new NotifyHandler(this, item);
        new Thread(new NotifyDelayTask(this, mNotifyHandler)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed: it starts the fade-out and returns true; every other key
        // goes to the default handling.
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                frameContainer.startAnimation(fadeOutAnim);
                consumed = true;
                break;
        }
        if (!consumed) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }
}

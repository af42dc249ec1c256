/*
 * Base screen for activities that share one layout: a title bar with back and menu areas, a
 * content frame, and a status bar area that becomes translucent on API 19 and above. onCreate
 * looks up all shared views and attaches the click and pre-draw helpers, sets up the swipe-back
 * edge, then calls the subclass's initViews and plays the enter animation. The handler, toast and
 * progress dialog are created once and reused. The ISHOME and CHANGEAPP preference flags are
 * cleared in onCreate and checked in onResume, where a set flag can open the splash advert screen
 * based on a cached policy and the time since the stored timeStamp.
 */
package com.talravo.movie.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talravo.movie.R;
import com.talravo.movie.activitys.AdvertiseActivity;
import com.talravo.movie.api.RequestHelper;
import com.talravo.movie.models.AdverPolicy;
import com.talravo.movie.utils.FileCacheUtils;
import com.talravo.movie.utils.FileUtils;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.utils.ToastUtils;
import com.talravo.movie.utils.ViewUtils;
import com.talravo.movie.widget.swipeback.SwipeBackActivity;
import com.talravo.movie.widget.swipeback.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Subclasses implement initViews, which onCreate calls only after every protected view field has
 * been looked up, so those fields can be used there.
 */
public abstract class BaseActivity extends SwipeBackActivity {

    public static final String TAG = "BaseActivity";

    //Title Bar
    protected RelativeLayout backLayout;
    protected TextView backButton;
    protected RelativeLayout menuLayout;
    protected TextView menuButton;
    protected TextView titleView;
    private TextView subtitleView;

    protected FrameLayout contentContainer;

    /**
     * Messages sent here are passed to handleMessage on the thread that created the activity;
     * subclasses override handleMessage to handle more message codes.
     */
    public Handler handler = new BaseActivityHandler(this);

    protected Dialog progressDialog = null;
    private Dialog loadingDialog;
    private RelativeLayout bottomLayout;

    /**
     * Pixel height of the status bar, read once in onCreate; it stays 0 if the reflective lookup
     * fails.
     */
    public int statusBarHeight = 0;

    public EditText searchEdit = null;
    protected RelativeLayout searchLayout = null;// 搜索

    protected int screenWidth;// 屏幕宽度
    protected EditText focusEdit;
    protected View flagView;

    protected SwipeBackLayout swipeBackLayout;

    /**
     * Read at the end of onCreate after initViews, so a subclass can turn it off in a field
     * initializer or inside initViews.
     */
    protected boolean enterAnimEnabled = true;

    protected RelativeLayout immersionHeadLayout;
    protected RelativeLayout secondLevelTitleLayout;
    RelativeLayout titleBgPicLayout;
    protected RelativeLayout titleContent;

    /**
     * Created when the fields are initialized, before onCreate, and shared by the back and menu
     * layouts, which it tells apart by view.
     */
    private View.OnClickListener clickListener = new BaseActivityClickListener(this);

    /**
     * One toast is kept and reused, so a new message replaces the one on screen instead of queuing
     * behind it.
     */
    private Toast toast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which all look inside this shared layout.
        setContentView(R.layout.activity_base);

        // Clearing both flags here means a newly created screen does not open the advert on its
        // first onResume unless a flag is set again between onCreate and onResume.
        PreferenceUtils.setBoolean("ISHOME", false);
        PreferenceUtils.setBoolean("CHANGEAPP", false);

        // Width in pixels of the default display, taken once at creation.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        backButton = (TextView) findViewById(R.id.base_back_btn);
        titleView = (TextView) findViewById(R.id.base_middle_title);
        menuButton = (TextView) findViewById(R.id.base_menu_btn);
        contentContainer = (FrameLayout) findViewById(R.id.content);
        menuLayout = (RelativeLayout) findViewById(R.id.base_menu_rl);
        backLayout = (RelativeLayout) findViewById(R.id.base_back_rl);
        focusEdit = (EditText) findViewById(R.id.focus_edit);
        flagView = findViewById(R.id.flag_view);
        titleContent= (RelativeLayout) findViewById(R.id.title_content);
        secondLevelTitleLayout = (RelativeLayout) findViewById(R.id.title_content_second_level);
        titleBgPicLayout= (RelativeLayout) findViewById(R.id.title_bg_pic_view);

        searchLayout = (RelativeLayout) findViewById(R.id.base_middle_search);
        searchEdit = (EditText) findViewById(R.id.base_search_hot);
        menuLayout.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);

        // Has to run before the pre-draw listener is added, because that listener reads
        // statusBarHeight when it fires.
        statusBarHeight=readStatusBarHeight(getBaseContext());
        immersionHeadLayout = (RelativeLayout)findViewById(R.id.base_immersion_head);
        // With a translucent status bar the content draws under it, so the immersion head is set
        // to zero height and the title is pushed down later by the pre-draw listener, once its
        // layout params are available.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
            immersionHeadLayout.setLayoutParams(layoutParams);

            titleContent.getViewTreeObserver().addOnPreDrawListener(new BaseActivityPreDrawListener(this));
        }

        swipeBackLayout = getSwipeBackLayout();
        // 设置滑动方向
        swipeBackLayout.setEdgeTrackingEnabled(1);
        // The swipe edge zone is 50dp, converted to pixels for the current screen density.
        swipeBackLayout.setEdgeSize(ViewUtils.dp2px(this, 50.0F));

        PushAgent.getInstance(this).onAppStart();
        // initViews runs before animateEnter, so whatever a subclass sets in initViews, including
        // enterAnimEnabled, takes effect here.
        initViews();
        if (enterAnimEnabled) {
            animateEnter();
        }
    }

    /**
     * Returns the offset only where the status bar was made translucent; below API 19 the title is
     * not pushed down, so 0 is returned.
     */
    public int getStatusBarHeight(){
        if (Build.VERSION.SDK_INT>=19){
            return statusBarHeight;
        }else{
            return 0;
        }
    }

    /**
     * Only the ERROR_TEXT_WHAT code is handled here, and it dismisses the progress dialog; every
     * other code is ignored unless a subclass overrides this method.
     */
    public void handleMessage(Message msg) {
        if (msg.what == RequestHelper.ERROR_TEXT_WHAT) {
            dismissProgressDialog();
            ToastUtils.showToast("");
        }
    }

    public abstract void initViews();

    public void animateEnter() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Must be called right after finish so that the transition applies to this activity closing.
     */
    public void animateExit() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void showShortToast(String msg){
        showToast(this,msg,Toast.LENGTH_SHORT);
    }

    /**
     * The first call creates the toast with the given context; later calls only change its text
     * and duration, so any context passed later is ignored.
     */
    public void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * The back key is consumed and closes the screen with the exit animation; every other key
     * returns false, and super is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        }
        return false;
    }

    /**
     * Hook called when the back area of the title bar is tapped; by default it does nothing, so a
     * subclass must override it for that tap to have any effect.
     */
    protected void onBackButtonClick() {

    }

    protected void finishWithAnimation() {
        finish();
        animateExit();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * The back area gets the icon's minimum width plus the title text size times type, so type
     * sets how much room there is for text. For example, a 40px icon, 16px text and type 2 give 40
     * + 32 = 72px. If the drawable is null, the exception is caught and only the text part counts.
     */
    public void setBackButton(int iconId, String text, int type) {
        float textSize = this.getResources().getDimension(R.dimen.base_title_text_size);
        int maxWidth = 0;
        if (iconId != 0) {
            try {
                maxWidth = this.getResources().getDrawable(iconId).getMinimumWidth();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) backLayout.getLayoutParams();
        lp1.width = maxWidth + (int) (textSize * type);
        backLayout.setLayoutParams(lp1);

        setBackButtonIcon(iconId, text);
    }

    /**
     * An icon with text draws the icon to the right of the text. setBounds is needed because
     * setCompoundDrawables uses the drawable's existing bounds. An icon alone clears the text and
     * becomes the background. Text alone only sets the text. No icon and empty text leave the
     * button as it is.
     */
    public void setBackButtonIcon(int iconId, String text) {
        if (iconId != 0) {
            if (!TextUtils.isEmpty(text)) {
                backButton.setText(text);
                Drawable drawable = this.getResources().getDrawable(iconId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                backButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                backButton.setText("");
                backButton.setBackgroundResource(iconId);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                backButton.setText(text);
            }
        }
    }

    public void setTitleColor(String color) {
        backButton.setTextColor(Color.parseColor(color));
    }

    /**
     * Same width rule as setBackButton, applied to the menu area: icon minimum width plus text
     * size times type.
     */
    public void setMenuButton(int iconId, String text, int type) {
        float textSize = this.getResources().getDimension(R.dimen.base_title_text_size);
        int maxWidth = 0;
        if (iconId != 0) {
            try {
                maxWidth = this.getResources().getDrawable(iconId).getMinimumWidth();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        lp1.width = maxWidth + (int) (textSize * type);
        menuLayout.setLayoutParams(lp1);

        setMenuButtonIcon(iconId, text);
    }

    public void setMenuButtonIcon(int iconId, String text) {
        if (iconId != 0) {
            if (!TextUtils.isEmpty(text)) {
                menuButton.setText(text);
                Drawable drawable = this.getResources().getDrawable(iconId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                menuButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                menuButton.setText("");
                menuButton.setBackgroundResource(iconId);
            }
        } else {
            if (!TextUtils.isEmpty(text)) {
                menuButton.setText(text);
            }
        }
    }

    /**
     * The color is a string accepted by Color.parseColor, such as "#RRGGBB"; a string it can't
     * parse throws IllegalArgumentException.
     */
    public void setMenuTextColor(String color) {
        menuButton.setTextColor(Color.parseColor(color));
    }

    public void setBackButtonBackground(int iconId, String text) {
        if (iconId != 0) {
            backButton.setText("");
            backButton.setBackgroundResource(iconId);
        }
    }

    /**
     * Applied each time showProgressDialog runs and reset to true by dismissProgressDialog, so a
     * false setting lasts only until the next dismiss.
     */
    private boolean dialogCancelable=true;
    public void setDialogCancelable(boolean cancelable){
        dialogCancelable=cancelable;
    }

    protected TextView loadingMsgView;

    /**
     * The dialog and its message view are built on first use and then reused. The cancelable
     * setting is applied before each show. Any exception is swallowed, so the dialog may simply
     * not appear.
     */
    public void showProgressDialog(String msg) {
        try {
            if (progressDialog == null) {
                progressDialog = new Dialog(this, R.style.progress_dialog);
                progressDialog.setContentView(R.layout.dialog);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingMsgView = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            }
            progressDialog.setCanceledOnTouchOutside(dialogCancelable);
            progressDialog.setCancelable(dialogCancelable);
            loadingMsgView.setText(msg);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Resets cancelable to true even when no dialog was ever created.
     */
    public void dismissProgressDialog() {
        try {
            dialogCancelable=true;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Either flag starts the advert check. ISHOME is also turned into ISHOME2 = true, and each
        // flag is cleared so the check runs once per flag set.
        boolean isHome=PreferenceUtils.getBoolean("ISHOME", false);
        boolean isChangeApp=PreferenceUtils.getBoolean("CHANGEAPP", false);

        if(isHome||isChangeApp)
        {
            if(isHome)
            {
                PreferenceUtils.setBoolean("ISHOME", false);
                PreferenceUtils.setBoolean("ISHOME2", true);
            }
            if(isChangeApp)
            {
                PreferenceUtils.setBoolean("CHANGEAPP", false);

            }
            // timeStamp defaults to 0 when it was never stored, so the elapsed time is huge and
            // the frequency test passes.
            long timeStamp = PreferenceUtils.getLong("timeStamp", 0);
            Date data=new Date();
            long now = data.getTime();
            //开屏广告
            if (FileCacheUtils.dataExists(processString(""))) {
                byte[] data_byte = FileCacheUtils
                        .readDataBytes(processString(""));
                // The bytes are decoded with the platform default charset before the policy is
                // parsed.
                String jsonStr = new String(data_byte);
                AdverPolicy advert = AdverPolicy.parse(jsonStr);

                if(advert!=null&&!TextUtils.isEmpty(advert.adSwitch)&&advert.adSwitch.equals("1")){
                    // frequency is in seconds and is compared with elapsed milliseconds. For
                    // example, a frequency of 300 needs more than 300000 ms: 240000 ms since
                    // timeStamp shows no advert, and 360000 ms shows one.
                    if((now-timeStamp)>(1000L*advert.splashAdConfig.frequency)){
                        Intent AdvertiseActivity = new Intent(this,AdvertiseActivity.class);
                        startActivity(AdvertiseActivity);
                        overridePendingTransition(R.anim.advertise_dialog_enter_anim, R.anim.advertise_dialog_exit_anim);
                    }
                }
            }

        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The platform calls this when the user leaves the screen by choice, for example with
        // Home; it sets a static flag on BackgroundWatcher.
        BackgroundWatcher.userLeaving = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Loads the platform's internal dimen resource class by reflection, reads the integer id of
     * status_bar_height, and turns that resource into pixels. Any failure is printed and 0 is
     * returned.
     */
    public static int readStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Turns a string into the key used with FileCacheUtils by passing it to
     * FileUtils.md5HexOfString.
     */
    private String processString(String requestUrl) {
        return FileUtils.md5HexOfString(requestUrl);
    }

}

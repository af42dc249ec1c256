package com.talravo.movie.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.LoginActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.NewOrderActivity;
import com.talravo.movie.activitys.ReportActivity;
import com.talravo.movie.activitys.SettingActivity;
import com.talravo.movie.activitys.UserConfigActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.PopUps;
import com.talravo.movie.host.SignIn;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.swipe.SwipeMenuListView;
import com.talravo.movie.utils.PreferenceUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    /** Whether the text comes on screen within a few seconds. */
    static boolean shows(Phone phone, String text) {
        for (int i = 0; i < 25 && !phone.visibleTexts().toString().contains(text); i++) {
            phone.settle(200);
        }
        return phone.visibleTexts().toString().contains(text);
    }

    /** Opens the me tab, signs in from its avatar and, when given, opens an entry of the tab. */
    static Phone signedIn(String number, String entry) throws Exception {
        Phone phone = new Phone();
        phone.launch(MovieActivity.class);
        phone.settle(1500);
        PopUps.close(phone);
        phone.tap("movie_tab_about");
        phone.tap("about_user_icon");
        LoginActivity login = (LoginActivity) phone.current();
        SignIn.signIn(phone, number);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(phone.current() instanceof MovieActivity);
        if (entry != null) {
            phone.tap(entry);
            phone.settle(1500);
        }
        return phone;
    }

    @After
    public void signOut() {
        MyApplication.loginState = false;
        MyApplication.currentUser = new UserInfo();
        for (String key : new String[] {"userHobby", "hobbySing", "userHeadPic", "userId", "userCity", "userBirthday",
                "userNick", "", "status", "istmpuser", "phone"}) {
            PreferenceUtils.remove(key);
        }
    }

    @Test
    public void signsInWithPhoneAndSmsCodeAndMeTabShowsTheProfile() throws Exception {
        Phone phone = signedIn("13800000001", null);
        assertEquals("13800000001", MyApplication.currentUser.phone);
        List<String> texts = phone.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("影迷小王", "10001", "科幻", "剧情")));
        ImageView avatar = (ImageView) phone.find("about_user_icon");
        for (int i = 0; i < 20 && !(avatar.getDrawable() instanceof GlideBitmapDrawable); i++) {
            phone.settle(100);
        }
        assertTrue(avatar.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() throws Exception {
        Phone phone = new Phone();
        phone.launch(LoginActivity.class);
        phone.settle(1000);
        phone.tap("login_submit_btn");
        assertEquals("手机号不能为空", Phone.toast());
        phone.type("login_phone_edit", "13900000012");
        phone.tap("login_get_code_btn");
        phone.settle(1500);
        String code = SignIn.codeFromLog("13900000012");
        phone.type("login_code_edit", code.equals("000000") ? "111111" : "000000");
        phone.tap("login_submit_btn");
        phone.settle(1500);
        assertTrue(phone.current() instanceof LoginActivity);
        assertFalse(MyApplication.loginState);
    }

    @Test
    public void profileEditWithNewNicknameIsSavedAndShown() throws Exception {
        Phone phone = signedIn("13900000013", "about_back_rl");
        assertTrue(phone.current() instanceof UserConfigActivity);
        phone.type("user_config_et_nick_name", "新昵称小李");
        phone.tap("base_back_rl");
        phone.settle(2000);
        assertTrue(phone.current() instanceof MovieActivity);
        assertTrue(phone.visibleTexts().contains("新昵称小李"));
    }

    @Test
    public void hobbyTagsOpenWithTheChosenOnesAndAChangedChoiceIsShown() throws Exception {
        Phone phone = signedIn("13800000001", "about_back_rl");
        phone.tap("user_config_hobby_rl");
        ViewGroup tags = (ViewGroup) phone.find("user_config_flow_tag_content");
        assertEquals(7, tags.getChildCount());
        Phone.withText(tags, "科幻").performClick();
        Phone.withText(tags, "动作").performClick();
        phone.tap("user_config_select_hobby_confirm_btn");
        assertEquals("剧情,动作", ((TextView) phone.find("user_config_et_holiday")).getText().toString());
    }

    @Test
    public void couponsListAndCodeExchangeAddsOne() throws Exception {
        Phone phone = signedIn("13800000001", "about_my_reward");
        assertTrue(shows(phone, "5元观影券"));
        View film = (View) Phone.withText(phone.find("reward_list_view"), "5元观影券").getParent();
        assertEquals("电影券", ((TextView) film.findViewById(R.id.my_reward_adapter_ticket_type_instrument)).getText().toString());
        int before = ((ListView) phone.find("reward_list_view")).getAdapter().getCount();
        phone.tap("btn_exchange");
        assertTrue(phone.find("my_reward_user_action_content").getScaleY() < 1f); // the exchange panel grows to its full height
        phone.settle(300);
        assertEquals(1f, phone.find("my_reward_user_action_content").getScaleY(), 0f);
        phone.type("user_voucher_code", "MOVIE2024");
        phone.type("my_reward_user_phone", "13800000001");
        phone.tap("my_reward_send_capture");
        phone.settle(1500);
        phone.type("my_reward_user_capture", SignIn.codeFromLog("13800000001"));
        phone.tap("btn_new_exchange");
        phone.settle(2000);
        assertTrue(shows(phone, "8元兑换券"));
        View redeemed = (View) Phone.withText(phone.find("reward_list_view"), "8元兑换券").getParent();
        assertEquals("电影券", ((TextView) redeemed.findViewById(R.id.my_reward_adapter_ticket_type_instrument)).getText().toString());
        assertEquals(before + 1, ((ListView) phone.find("reward_list_view")).getAdapter().getCount());
    }

    /** A pull to refresh the messages while the server is out of reach ends, its spinner gone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedRefreshOfTheMessagesEnds() throws Exception {
        Phone phone = signedIn("13900000014", "about_my_news_center");
        String server = System.getProperty("movie.server.url");
        System.setProperty("movie.server.url", "http://127.0.0.1:1");
        try {
            phone.touch("my_news_center_rotate_header_list_view_frame", 160, 10, 160, 30, 160, 100, 160, 180, 160, 260, 160, 260, 160, 260, 160, 260);
            phone.settle(1500);
            assertFalse(((PtrFrameLayout) phone.find("my_news_center_rotate_header_list_view_frame")).isRefreshing());
        } finally {
            System.setProperty("movie.server.url", server);
        }
    }

    @Test
    public void aMessageIsDeleted() throws Exception {
        Phone phone = signedIn("13900000014", "about_my_news_center");
        SwipeMenuListView list = (SwipeMenuListView) phone.find("my_news_center_list_view");
        assertTrue(shows(phone, "星际归途今日全国上映，快来购票"));
        Field field = SwipeMenuListView.class.getDeclaredField("onMenuItemClickListener");
        field.setAccessible(true);
        ((SwipeMenuListView.OnMenuItemClickListener) field.get(list)).onMenuItemClick(0, null, 0);
        for (int i = 0; i < 25 && phone.visibleTexts().contains("星际归途今日全国上映，快来购票"); i++) {
            phone.settle(200);
        }
        assertFalse(phone.visibleTexts().contains("星际归途今日全国上映，快来购票"));
    }

    @Test
    public void anOrderMessageOpensItsOrder() throws Exception {
        Phone phone = signedIn("13800000001", "about_my_news_center");
        assertTrue(shows(phone, "请提前到达影院取票"));
        ((View) Phone.withText(phone.current().getWindow().getDecorView(), "请提前到达影院取票").getParent()).performClick();
        phone.settle(1500);
        assertTrue(phone.current() instanceof NewOrderActivity);
        assertTrue(shows(phone, "星际归途"));
        assertTrue(((TextView) phone.find("new_order_activity_create_order_time_view")).getText().toString().startsWith("2024-12"));
        assertEquals("13800000001", ((TextView) phone.find("new_order_activity_phone_number_view")).getText().toString());
    }

    @Test
    public void aPromotionIsJoined() throws Exception {
        Phone phone = signedIn("13900000015", "about_activity");
        ListView list = (ListView) phone.find("activity_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.activity_name);
            if (name != null && "亲子场特惠".equals(name.getText().toString())) {
                row.findViewById(R.id.activity_item_linear).performClick();
            }
        }
        phone.settle(1500);
        phone.tap("detail_activity_button");
        phone.settle(1500);
        phone.find("detail_activity_scroll").scrollTo(0, 10000); // the code stands below the activity's text
        assertTrue(shows(phone, "绑定手机号：13900000015"));
    }

    /** Settings shown again after Android dropped the app in the background: its saved state comes back through a Parcel. */
    @Test
    public void settingsComeBackAfterTheProcessWasDropped() {
        Bundle state = new Bundle();
        Robolectric.buildActivity(SettingActivity.class).setup().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = parcel.readBundle(SettingActivity.class.getClassLoader());
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup(kept).get();
        assertTrue(settings.findViewById(R.id.setting_activity_switch_view).isShown());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Phone phone = signedIn("13900000016", "about_my_setting");
        phone.tap("about_feedback");
        assertTrue(phone.current() instanceof ReportActivity);
        phone.type("report_msg", "选座页面很好用");
        phone.tap("base_back_rl");
        phone.settle(1500);
        assertTrue(phone.current() instanceof SettingActivity);
        assertTrue(new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8)
                .contains("/api/v1/system/problem?platform=android"));
    }
}

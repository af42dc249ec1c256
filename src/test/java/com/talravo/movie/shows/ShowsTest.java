package com.talravo.movie.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.LoginActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MyRewardActivity;
import com.talravo.movie.activitys.NewMyOrderActivity;
import com.talravo.movie.activitys.PerformConfirmOrderActivity;
import com.talravo.movie.activitys.PerformDetailActivity;
import com.talravo.movie.activitys.PerformOrderPayActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.PopUps;
import com.talravo.movie.host.SignIn;
import com.talravo.movie.models.MyTicket;
import com.talravo.movie.models.PerformDetailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    private Phone openShowsTab() {
        Phone phone = new Phone();
        phone.launch(MovieActivity.class);
        phone.settle(2000);
        PopUps.close(phone);
        assertTrue(phone.current() instanceof MovieActivity);
        phone.tap("movie_tab_perform");
        phone.settle(2000);
        return phone;
    }

    private static ViewPager pager(Phone phone) {
        return (ViewPager) phone.find("perform_fragment_view_pager");
    }

    /** The show names listed on the pager's current page. */
    private static List<String> shows(Phone phone) {
        ViewPager pager = pager(phone);
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        Adapter adapter = ((ListView) page.getView().findViewById(R.id.yan_chang_hui_frag_list_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PerformDetailData) {
                names.add(((PerformDetailData) adapter.getItem(i)).performanceName);
            }
        }
        return names;
    }

    /** The order page of a show, as its page's buy button opens it. */
    private static PerformOrderPayActivity openOrderPage(Phone phone, String showId, String showName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerformOrderPayActivity.class);
        intent.putExtra("performanceid", showId);
        intent.putExtra("categoryId", "0");
        intent.putExtra("showName", showName);
        intent.putExtra("cityId", "2");
        phone.launch(intent);
        phone.settle(1500);
        if (phone.visibleTexts().contains("您还有一笔未付款订单,\n是否立即付款")) { // a show order left unpaid before
            phone.tap("order_delete_dialog_cancel_btn");
        }
        return (PerformOrderPayActivity) phone.current();
    }

    /** Signed in, the confirm page of a new order for one ticket of the show's first tier (show 702's cheapest: 180). */
    private Phone confirmPageOfOneTicket(String showId, String showName) {
        Phone phone = openShowsTab();
        logIn(phone);
        openOrderPage(phone, showId, showName);
        chooseTier(phone, 0);
        phone.tap("perform_order_pay_activity_pay_btn");
        phone.settle(1500);
        return phone;
    }

    /** Taps the ticket tier at index in the order page's tier grid. */
    private static void chooseTier(Phone phone, int index) {
        ViewGroup tiers = (ViewGroup) phone.find("perform_order_pay_flow_tag_content");
        tiers.getChildAt(index).findViewById(R.id.piao_dang_item_all_container).performClick();
        phone.settle(300);
    }

    /** User 10001 signs in by phone on the sign-in screen. */
    private static void logIn(Phone phone) {
        phone.launch(LoginActivity.class);
        SignIn.signIn(phone, "13800000001");
    }

    @Test
    public void showsTabListsTheCategoriesAndTheirShows() {
        Phone phone = openShowsTab();
        assertEquals(4, pager(phone).getAdapter().getCount());
        assertTrue(Phone.withText(phone.current().getWindow().getDecorView(), "话剧") != null);
        assertEquals(3, shows(phone).size());
        assertTrue(shows(phone).contains("夏夜星空演唱会"));
    }

    @Test
    public void aCategoryTitleOpensItsPage() {
        Phone phone = openShowsTab();
        phone.text("儿童亲子");
        phone.settle(2000);
        assertEquals(Arrays.asList("儿童剧《森林音乐会》"), shows(phone));
        phone.text("全部");
        phone.settle(2000);
        assertEquals(3, shows(phone).size());
    }

    @Test
    public void sortAndCategoryChangeTheList() {
        Phone phone = openShowsTab();
        phone.tap("perform_fragment_load_more_btn_view");
        phone.row("perform_frag_order_label_gride_view", 2);
        phone.settle(1000);
        assertEquals("儿童剧《森林音乐会》", shows(phone).get(0));
        phone.text("话剧"); // in the popup, over the tab of that name
        phone.settle(2000);
        assertEquals(2, pager(phone).getCurrentItem());
        assertEquals(1, shows(phone).size());
        assertEquals("话剧《茶馆》", shows(phone).get(0));
        phone.back(); // the popup takes it and closes; the tab stays
        assertTrue(phone.current() instanceof MovieActivity);
        assertFalse(phone.visibleTexts().contains("价格最低"));
    }

    /** With the server out of reach, no categories come: the filter still opens, empty. */
    @Test
    public void theFilterOpensEmptyWhenNoCategoriesCame() {
        String server = System.getProperty("movie.server.url");
        System.setProperty("movie.server.url", "http://127.0.0.1:1");
        try {
            Phone phone = openShowsTab();
            phone.tap("perform_fragment_load_more_btn_view");
            assertEquals(0, ((GridView) phone.find("perform_frag_label_select_gride_view")).getCount());
        } finally {
            System.setProperty("movie.server.url", server);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on the screen
    public void aFingerScrollShowsTwoShowsOnOneScreen() {
        Phone phone = openShowsTab();
        phone.touch("yan_chang_hui_frag_list_view", 160, 200, 160, 180, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160);
        assertTrue(phone.visibleTexts().containsAll(Arrays.asList("夏夜星空演唱会", "话剧《茶馆》")));
    }

    @Test
    public void aShowsPageOpensFromTheList() {
        Phone phone = openShowsTab();
        ViewPager pager = pager(phone);
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        ListView list = (ListView) page.getView().findViewById(R.id.yan_chang_hui_frag_list_view);
        list.getChildAt(0).findViewById(R.id.perform_adatper_item_container).performClick();
        phone.settle(2000);
        assertTrue(phone.current() instanceof PerformDetailActivity);
        assertEquals("夏夜星空演唱会", ((TextView) phone.find("perform_detail_activity_perform_name")).getText().toString());
    }

    @Test
    public void anOrderIsCreatedShownUnpaidAndListedAmongShowTickets() throws Exception {
        Phone phone = openShowsTab();
        logIn(phone);
        openOrderPage(phone, "701", "夏夜星空演唱会");
        chooseTier(phone, 0);
        phone.tap("perform_order_pay_activity_plus_btn");
        assertEquals("760.0", ((TextView) phone.find("perform_order_pay_activity_total_price_view")).getText().toString());
        phone.tap("perform_order_pay_activity_pay_btn");
        phone.settle(1500);
        assertTrue(phone.current() instanceof PerformConfirmOrderActivity);
        assertTrue(Phone.withText(phone.current().getWindow().getDecorView(), "夏夜星空演唱会") != null);
        assertEquals("760", ((TextView) phone.find("perform_confirm_order_total_price_view")).getText().toString());
        phone.type("perform_confirm_order_get_ticket_man_name", "张三");
        phone.type("perform_confirm_order_get_ticket_man_phone", "13800000001");
        phone.settle(800);
        phone.tap("perform_confirm_order_pay_btn");
        phone.settle(3000);
        phone.back();
        phone.tap("order_sure_btn");
        phone.back();
        assertTrue(phone.current() instanceof MovieActivity);
        phone.tap("movie_tab_about");
        phone.tap("about_my_tickets");
        phone.settle(1500);
        assertTrue(phone.current() instanceof NewMyOrderActivity);
        phone.tap("my_order_perform_ticket_btn");
        ViewPager pager = (ViewPager) phone.find("activity_my_order_view_pager");
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        ListView list = (ListView) page.getView().findViewById(R.id.my_tickets_list_view);
        MyTicket ticket = (MyTicket) list.getItemAtPosition(0);
        assertEquals("夏夜星空演唱会", ticket.movieName);
        assertEquals("0", ticket.status);
        list.getChildAt(0).findViewById(R.id.perform_ticket_adapter_container).performClick();
        phone.settle(1500);
        assertTrue(phone.current() instanceof PerformConfirmOrderActivity);
    }

    /** Turns a wheel of the shown city picker to value, as a user's swipe would. */
    private static void turn(ViewGroup wheels, int index, int value) {
        NumberPicker wheel = (NumberPicker) wheels.getChildAt(index);
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = Shadows.shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    @Test
    public void aShowOrderGoesByPostToThePickedAddress() throws InterruptedException {
        Phone phone = confirmPageOfOneTicket("702", "话剧《茶馆》");
        PerformConfirmOrderActivity confirm = (PerformConfirmOrderActivity) phone.current();
        TextView total = (TextView) phone.find("perform_confirm_order_total_price_view");
        assertEquals("180", total.getText().toString());
        phone.tap("perform_confirm_order_kuai_di_method");
        assertEquals("195", total.getText().toString());
        phone.type("perform_confirm_order_consignee_name", "张三");
        phone.type("perform_confirm_order_consignee_phone", "13800000001");
        phone.type("perform_confirm_order_consignee_address", "人民路");
        phone.tap("perform_confirm_order_province_city");
        ViewGroup picker = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        turn((ViewGroup) picker.getChildAt(1), 0, 1);
        turn((ViewGroup) picker.getChildAt(1), 1, 1);
        turn((ViewGroup) picker.getChildAt(1), 2, 1);
        Phone.withText(picker, confirm.getString(R.string.label_ok)).performClick();
        assertEquals("江苏苏州吴中区", ((TextView) phone.find("perform_confirm_order_province_city")).getText().toString());
        phone.tap("perform_confirm_order_pay_btn");
        assertEquals("详细地址字数不能低于5个字符", Phone.toast());
        phone.type("perform_confirm_order_consignee_address", "人民路100号");
        phone.settle(800);
        phone.tap("perform_confirm_order_pay_btn");
        phone.settle(3000);
        assertTrue(phone.current() == confirm && !confirm.isFinishing());
        phone.launch(new Intent(confirm.getIntent()));
        phone.settle(1500);
        assertTrue(phone.find("perform_confirm_order_kuai_di_method").isSelected());
        assertEquals("195", ((TextView) phone.find("perform_confirm_order_total_price_view")).getText().toString());
        assertEquals("张三", ((TextView) phone.find("perform_confirm_order_consignee_name")).getText().toString());
        assertEquals("13800000001", ((TextView) phone.find("perform_confirm_order_consignee_phone")).getText().toString());
        assertEquals("人民路100号", ((TextView) phone.find("perform_confirm_order_consignee_address")).getText().toString());
        assertEquals("江苏苏州吴中区", ((TextView) phone.find("perform_confirm_order_province_city")).getText().toString());
    }

    @Test
    public void aChosenCouponIsTakenOffTheShowOrdersTotal() {
        Phone phone = confirmPageOfOneTicket("702", "话剧《茶馆》");
        assertEquals("180", ((TextView) phone.find("perform_confirm_order_total_price_view")).getText().toString());
        phone.tap("perform_confirm_order_discount_contianer_view");
        phone.settle(1500);
        assertTrue(phone.current() instanceof MyRewardActivity);
        View name = Phone.withText(phone.find("reward_list_view"), "10元观影券");
        ((View) name.getParent()).findViewById(R.id.select_state_content).performClick();
        phone.back();
        phone.settle(1500);
        assertTrue(phone.current() instanceof PerformConfirmOrderActivity);
        assertEquals("170", ((TextView) phone.find("perform_confirm_order_total_price_view")).getText().toString());
    }

    @Test
    public void theConfirmPageOfAShowThatNeedsIdNumbersAsksForOne() {
        Phone phone = confirmPageOfOneTicket("703", "儿童剧《森林音乐会》");
        assertTrue(phone.current() instanceof PerformConfirmOrderActivity);
        ViewGroup rows = (ViewGroup) phone.find("identity_info_view");
        assertEquals(1, rows.getChildCount());
        assertTrue(((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(1).isShown());
    }

    @Test
    public void askingForMoreTicketsThanTheStockIsRefused() {
        Phone phone = openShowsTab();
        openOrderPage(phone, "702", "话剧《茶馆》");
        chooseTier(phone, 1);
        TextView count = (TextView) phone.find("perform_order_pay_activity_count_view");
        View plus = phone.find("perform_order_pay_activity_plus_btn");
        for (int i = 0; i < 12; i++) {
            plus.performClick();
        }
        phone.settle(300);
        assertEquals("10", count.getText().toString());
        assertEquals("已经达到最大购票数量", Phone.toast());
    }

    /** A confirm page left unpaid takes no part in a WeChat payment's result that comes later. */
    @Test
    public void aConfirmPageLeftUnpaidIgnoresALaterPaymentsResult() {
        Phone phone = confirmPageOfOneTicket("702", "话剧《茶馆》");
        phone.back();
        if (phone.current() instanceof PerformConfirmOrderActivity) { // the unpaid order's reminder
            phone.tap("order_sure_btn");
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.talravo.movie.LOCALWXBROADCAST").putExtra("data", 0));
        phone.settle(300);
        assertFalse(phone.current() instanceof PerformConfirmOrderActivity);
    }

    /** The share button of a show's page whose details did not come opens nothing. */
    @Test
    public void shareOnAShowsPageWithoutDetailsDoesNothing() {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), PerformDetailActivity.class).putExtra("performanceid", "799"));
        phone.settle(1500);
        phone.tap("perform_detail_back_rl");
        assertTrue(phone.current() instanceof PerformDetailActivity);
    }
}

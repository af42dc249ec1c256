package com.talravo.movie.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.activitys.GroupBuyCreateOrderActivity;
import com.talravo.movie.activitys.LoginActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MovieConfirmOrderActivity;
import com.talravo.movie.activitys.MovieSelectSeatActivity;
import com.talravo.movie.activitys.MovieShareActivity;
import com.talravo.movie.activitys.MyRewardActivity;
import com.talravo.movie.activitys.NewMyOrderActivity;
import com.talravo.movie.activitys.NewOrderActivity;
import com.talravo.movie.activitys.OrderPopWindowActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.PopUps;
import com.talravo.movie.host.SignIn;
import com.talravo.movie.host.StandInServer;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.models.MyTicket;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.widget.SeatMapView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @After
    public void signOut() {
        MyApplication.loginState = false;
        MyApplication.currentUser = new UserInfo();
    }

    /** User 10001 signed in by phone on the sign-in screen. */
    private Phone signedIn() {
        Phone phone = new Phone();
        phone.launch(LoginActivity.class);
        return SignIn.signIn(phone, "13800000001");
    }

    /**
     * Points the app at a stand-in whose data holds, beside the shipped orders, one that user 10001 has paid
     * (M20004: seats 7_1 and 7_2 of tomorrow's screening 50002; status "2": its ticket issued, "5": still being issued).
     * Only a test sets an order paid.
     */
    private static void withPaidOrder(String status) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        data.getJSONArray("orders").put(new JSONObject("{orderid: 'M20004', uid: '10001', screeningid: '50002', seats: ['7_1', '7_2'],"
                + " channel: '1', status: '" + status + "', phone: '13800000001', time: 1735689600, code: '8812345670'}"));
        File file = new File("target/paid-order-data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StandInServer.start(file);
    }

    /** User 10001 signed in, on the page of the paid order M20004 (status as withPaidOrder takes it). */
    private Phone paidOrderPage(String status) throws Exception {
        withPaidOrder(status);
        Phone phone = signedIn();
        openOrder(phone, t -> "M20004".equals(t.orderId));
        return phone;
    }

    /** The intent CinemaDetailsActivity builds for the own channel of screening 50001 (cinema 101, film 1001, 19:30). */
    private Phone openSeats() {
        Phone phone = signedIn();
        MoviePlayInfo play = new MoviePlayInfo();
        play.cinemaId = "101";
        play.movieId = "1001";
        DiffChannels channel = new DiffChannels();
        channel.typeid = 0;
        channel.time = "19:30";
        channel.price = "0";
        play.diffChannelses.add(channel);
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), MovieSelectSeatActivity.class)
                .putExtra("movie_tout", play).putExtra("movie_tout_time", "19:30").putExtra("index", 0));
        phone.settle(1000);
        return phone;
    }

    /** A finger's tap on the middle of seat row_col of the seat map. */
    private static void tapSeat(Phone phone, int row, int col) throws Exception {
        SeatMapView map = (SeatMapView) phone.find("seat_view");
        Field r = SeatMapView.class.getDeclaredField("rect");
        Field w = SeatMapView.class.getDeclaredField("seatWidth");
        Field s = SeatMapView.class.getDeclaredField("scale");
        r.setAccessible(true);
        w.setAccessible(true);
        s.setAccessible(true);
        RectF rect = (RectF) r.get(map);
        int width = Math.round(w.getInt(map) * s.getFloat(map));
        float x = rect.left + (col - 1) * width + width / 2f;
        float y = (row - 1) * width + width / 2f - Math.abs(rect.top);
        long now = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle(200);
    }

    private static void buy(Phone phone) {
        phone.settle(800);
        phone.tap("movie_seat_already_selected_gobuy");
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    private Phone order(int row, int... cols) throws Exception {
        Phone phone = openSeats();
        for (int col : cols) {
            tapSeat(phone, row, col);
        }
        buy(phone);
        phone.type("edit_dialog_confirm_order", "13800000001");
        phone.tap("btn_dialog_confirm_order");
        phone.settle(800);
        return phone;
    }

    /** Opens my orders and lists the rows' orders. */
    private static List<MyTicket> myOrders(Phone phone) {
        phone.launch(NewMyOrderActivity.class);
        phone.settle(800);
        ListView list = (ListView) phone.find("my_tickets_list_view");
        List<MyTicket> tickets = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            tickets.add((MyTicket) list.getAdapter().getItem(i));
        }
        return tickets;
    }

    /** Taps the row of the first order that fits. */
    private static void openOrder(Phone phone, Predicate<MyTicket> which) {
        myOrders(phone);
        ListView list = (ListView) phone.find("my_tickets_list_view");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.item_my_ticket_linear);
            if (row != null && which.test((MyTicket) list.getAdapter().getItem((Integer) row.getTag()))) {
                row.performClick();
                phone.settle(800);
                return;
            }
        }
        throw new AssertionError("no such order");
    }

    @Test
    public void chosenSeatsMakeAnOrderAtTheScreeningsPrice() throws Exception {
        Phone phone = order(3, 5, 6);
        assertTrue(phone.current() instanceof MovieConfirmOrderActivity);
        assertEquals("3排5座,3排6座", text(phone, "movie_order_seats"));
        assertEquals("76.00", text(phone, "movie_order_already_selected_money"));
    }

    @Test
    public void confirmPageCountsDownPaysUnpaidAndTakesACouponOffTheTotal() throws Exception {
        StandInServer.start(new File("stubs/server/data.json")); // the shipped vouchers, none added by another test
        Phone phone = order(4, 5);
        String before = text(phone, "movie_order_timer");
        phone.settle(1100);
        assertNotEquals(before, text(phone, "movie_order_timer"));
        ShadowToast.reset();
        phone.tap("zhifubao_pay_content");
        phone.tap("movie_order_promptly_pay");
        phone.settle(500);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(phone.current() instanceof MovieConfirmOrderActivity);
        assertEquals("38.00", text(phone, "movie_order_already_selected_money"));
        phone.tap("btn_enter_reward");
        phone.settle(1500);
        assertTrue(phone.current() instanceof MyRewardActivity);
        View name = Phone.withText(phone.find("reward_list_view"), "5元观影券");
        ((View) phone.find("reward_list_view").getParent().getParent()).scrollTo(0, 200); // the vouchers below the header
        phone.settle(300);
        phone.touch(((View) name.getParent()).findViewById(R.id.state_can_selected_user_reward2), 10, 10);
        phone.back();
        phone.settle(1500);
        assertEquals("33.00", text(phone, "movie_order_already_selected_money"));
    }

    @Test
    public void aPaidOrderShowsInMyOrdersWithItsDetail() throws Exception {
        Phone phone = paidOrderPage("2");
        assertTrue(phone.current() instanceof NewOrderActivity);
        assertEquals("星际归途", text(phone, "new_order_activity_title_view"));
        assertFalse(phone.current().findViewById(R.id.order_activity_refund_btn).isShown());
    }

    @Test
    public void aPaidOrderIsRefundedBeforeItsShow() throws Exception {
        Phone phone = paidOrderPage("5");
        phone.tap("order_activity_refund_btn");
        phone.settle(800);
        assertTrue(myOrders(phone).stream().anyMatch(t -> "M20004".equals(t.orderId) && "4".equals(t.status)));
    }

    @Test
    public void aPaidOrderStillBeingIssuedWaitsLongerOnWait() throws Exception {
        Phone phone = paidOrderPage("5");
        phone.tap("order_activity_continue_wait");
        phone.settle(1500);
        assertFalse(phone.current().findViewById(R.id.order_activity_continue_wait).isShown());
        assertTrue(text(phone, "new_order_activity_count_down_view").matches("[45]'\\d+''"));
    }

    @Test
    public void aPaidOrdersShareOffersItsFilmsStills() throws Exception {
        Phone phone = paidOrderPage("2");
        phone.tap("new_order_activity_share_btn_rl");
        phone.tap("wx_friend_circle_rl");
        phone.settle(800);
        assertTrue(phone.current() instanceof MovieShareActivity);
        assertEquals(4, ((RecyclerView) phone.find("show_photo_grid_view")).getAdapter().getItemCount());
    }

    @Test
    public void thePaidOrdersShowIsTheNextOnTheMeTab() throws Exception {
        withPaidOrder("2");
        Phone phone = signedIn();
        phone.launch(MovieActivity.class);
        phone.settle(1500);
        PopUps.close(phone);
        phone.tap("movie_tab_about");
        phone.settle(1000);
        assertEquals(LocalDate.now().plusDays(1) + " 14:00", text(phone, "user_near_play_order_status"));
    }

    @Test
    public void aPaidOrdersNoticeOpensAfterStartAndIsNotShownAgainOnceRead() throws Exception {
        withPaidOrder("2");
        Phone phone = signedIn();
        phone.launch(MovieActivity.class);
        phone.settle(1500);
        assertTrue(phone.current() instanceof OrderPopWindowActivity);
        assertEquals("星际归途", text(phone, "frg_pop_order_movie_name"));
        assertEquals("7排1座7排2座", text(phone, "frg_pop_order_seat_txt"));
        phone.tap("order_pop_hint_activity_kown_btn");
        phone.settle(500);
        assertTrue(phone.current() instanceof MovieActivity);
        phone.launch(MovieActivity.class);
        phone.settle(1500);
        assertFalse(phone.current() instanceof OrderPopWindowActivity);
    }

    @Test
    public void anOrdersTotalIsReachedByScrollingItsPage() {
        Phone phone = signedIn();
        openOrder(phone, t -> "M20002".equals(t.orderId));
        assertFalse(phone.current().findViewById(R.id.new_order_activity_vorcher_price_view).isShown());
        for (int i = 0; i < 3; i++) {
            phone.touch("new_order_activity_title_view", 20, 380, 20, 280, 20, 180, 20, 80, 20, 0, 20, 0);
        }
        assertTrue(phone.find("new_order_activity_order_price").getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void anExpiredOrderIsDeleted() throws Exception {
        Phone phone = signedIn();
        openOrder(phone, t -> "M20003".equals(t.orderId));
        phone.tap("order_delete_dialog_sure_btn");
        phone.settle(500);
        List<String> ids = new ArrayList<>();
        for (MyTicket t : myOrders(phone)) {
            ids.add(t.orderId);
        }
        assertTrue(ids.toString(), ids.contains("M20001") && !ids.contains("M20003"));
    }

    @Test
    public void theSeatOfAnExpiredOrderIsFreeAgain() throws Exception {
        Phone phone = order(8, 1); // M20003's, expired
        assertEquals("8排1座", text(phone, "movie_order_seats"));
    }

    @Test
    public void aTakenSeatAndASixthSeatAreRefused() throws Exception {
        Phone phone = openSeats();
        tapSeat(phone, 5, 6);
        buy(phone);
        assertEquals("至少选择一张座位", Phone.toast());
        for (int col = 1; col <= 6; col++) {
            tapSeat(phone, 2, col);
        }
        assertEquals("最多只能选5张", Phone.toast());
    }

    /** Fingers on the seat map, as a phone reports them: x,y of each finger, the first first. */
    private static void fingers(SeatMapView map, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(now, now, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Two fingers on the seat map, the first on seat 4_2: the second spreads and comes back, then each lifts. */
    @Test
    public void aPinchLiftedOverASeatChoosesNoSeat() throws Exception {
        Phone phone = openSeats();
        SeatMapView map = (SeatMapView) phone.find("seat_view");
        Field r = SeatMapView.class.getDeclaredField("rect");
        Field w = SeatMapView.class.getDeclaredField("seatWidth");
        r.setAccessible(true);
        w.setAccessible(true);
        RectF rect = (RectF) r.get(map);
        float x = rect.left + 1.5f * w.getInt(map), y = 3.5f * w.getInt(map) - Math.abs(rect.top);
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(map, MotionEvent.ACTION_DOWN, x, y);
        fingers(map, MotionEvent.ACTION_POINTER_DOWN | second, x, y, x + 100, y);
        fingers(map, MotionEvent.ACTION_MOVE, x, y, x + 150, y);
        fingers(map, MotionEvent.ACTION_MOVE, x, y, x + 100, y);
        fingers(map, MotionEvent.ACTION_POINTER_UP | second, x, y, x + 100, y);
        fingers(map, MotionEvent.ACTION_UP, x, y);
        buy(phone);
        assertEquals("至少选择一张座位", Phone.toast());
    }

    /** Signed in, the group-buy page that cinema 101's page opens. */
    private Phone groupBuyPage() {
        Phone phone = signedIn();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), CinemaDetailsActivity.class)
                .putExtra("cinemaId", "101").putExtra("movieId", "1001"));
        phone.settle(3000);
        phone.touch("cinema_detail_expandable_listview", 160, 380, 160, 340, 160, 300, 160, 260, 160, 220, 160, 180, 160, 140, 160, 100, 160, 60, 160, 60, 160, 60, 160, 60, 160, 60, 160, 60); // up to the group buy
        phone.touch("cinema_detail_expandable_listview", 160, 380, 160, 340, 160, 300, 160, 260, 160, 220, 160, 180, 160, 180, 160, 180, 160, 180, 160, 180, 160, 180);
        phone.text("2D电影通兑券");
        assertTrue(phone.current() instanceof GroupBuyCreateOrderActivity);
        return phone;
    }

    @Test
    public void aGroupBuyOrderIsMadeFromTheCinemaPageAndViewed() throws Exception {
        Phone phone = groupBuyPage();
        assertFalse(phone.current().findViewById(R.id.group_buy_create_order_input_phone_view).isShown());
        phone.tap("activity_group_buy_plus_btn");
        phone.tap("group_buy_create_order_pay_btn");
        phone.settle(800);
        openOrder(phone, t -> "10".equals(t.buydatatype));
        assertTrue(phone.current() instanceof GroupBuyCreateOrderActivity);
        assertEquals("2", text(phone, "activity_group_buy_count_view"));
    }

    /** A group-buy page left unpaid takes no part in a WeChat payment's result that comes later. */
    @Test
    public void aGroupBuyPageLeftUnpaidIgnoresALaterPaymentsResult() {
        Phone phone = groupBuyPage();
        phone.back();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.talravo.movie.LOCALWXBROADCAST").putExtra("data", 0));
        phone.settle(300);
        assertTrue(phone.current() instanceof CinemaDetailsActivity);
    }
}

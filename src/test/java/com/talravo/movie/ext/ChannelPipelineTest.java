package com.talravo.movie.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talravo.movie.ext.channel.OrderContext;
import com.talravo.movie.ext.channel.PayExtension;
import com.talravo.movie.ext.channel.ResultCallback;
import com.talravo.movie.ext.channel.ServiceRegistry;
import com.talravo.movie.ext.channel.TicketInfo;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.host.Browser;
import com.talravo.movie.models.SeatPicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

/**
 * Each channel's pipeline as ThirdTicketOrderPreviewActivity drives it (login check, seat check,
 * seat lock, order and price, showtime check, pay), against the channels' stand-in, for one seat (row 3) of
 * screening 50001 (19:30 today, cinema 101, film 1001, sold by every channel); then another account
 * of the same channel tries to lock that seat and is refused. The account logs in on the channel's
 * login page of the stand-in; the host's Browser plays the browser of the channel's hidden WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPipelineTest {

    private static final String SHOW = "50001";
    private WebView web;
    private String server;

    @Before
    public void setUp() {
        server = System.getProperty("movie.server.url");
        web = new WebView(RuntimeEnvironment.getApplication());
        ServiceRegistry.services.clear();
    }

    @Test
    public void type1LocksOrdersAndPaysThroughSignedApi() throws Exception {
        PayExtension ext = start(1, "13900000101", 1);
        ext.openPaymentPage(account, result);
        Browser.browse(web, null);
        assertEquals(1, await().code);
        ext.initOrder(result);
        assertEquals(1, await().code);
        String seats = "{\"success\":1,\"activityids\":[],\"seats\":[{\"name\":\"3排1座\",\"extId\":\"3_1\"}]}";
        String[] params = ext.parseOrderUrl(seats, order.scheduleId);
        String url = lockAndOrder(ext, params, 45f);
        ext.pay(url, result);
        assertEquals(1, await().code);
        assertCashier((String) result.data, "¥45");
        assertTakenForOthers(ext, "13900000102", params);
    }

    @Test
    public void type2LocksThroughFormAndPaysOnOrderPage() throws Exception {
        PayExtension ext = start(2, "13900000201", 2);
        ext.openPaymentPage(account, result);
        Browser.browse(web, null);
        assertEquals(1, await().code);
        ext.initOrder(result);
        assertEquals(1, await().code);
        assertTrue(((String) result.data).contains(SHOW));
        String seats = "{\"seats\":[{\"sectionId\":\"1\",\"sectionName\":\"普通区\",\"seqNo\":\"" + SHOW
                + "\",\"price\":\"39\",\"rowId\":\"3\",\"columnId\":\"2\",\"seatNo\":\"3_2\",\"type\":\"N\"}]}";
        String[] params = ext.parseOrderUrl(seats, order.scheduleId);
        String url = lockAndOrder(ext, params, 39f);
        ext.pay(url, result);
        assertEquals(1, await().code);
        assertCashier((String) result.data, "¥39");
        assertTakenForOthers(ext, "13900000202", params);
    }

    @Test
    public void type3CreatesOrderAndPaysInWallet() throws Exception {
        PayExtension ext = start(3, "13900000301", 3);
        ext.openPaymentPage(account, result);
        Browser.browse(web, null);
        assertEquals(1, await().code);
        ext.initOrder(result);
        assertEquals(1, await().code);
        String seats = "{\"success\":1,\"movieid\":\"1001\",\"cinemaid\":\"101\",\"seats\":[{\"seatNo\":\"3_3\","
                + "\"rowNo\":\"3\",\"colNo\":\"3\",\"aid\":\"\"}]}";
        String[] params = ext.parseOrderUrl(seats, order.scheduleId);
        String url = lockAndOrder(ext, params, 0f);
        ext.pay(url, result);
        assertEquals(1, await().code);
        assertCashier((String) result.data, "¥42");
        assertTakenForOthers(ext, "13900000302", params);
    }

    @Test
    public void type4LocksAndOrdersAndPaysThroughPages() throws Exception {
        PayExtension ext = start(4, "13900000401", 4);
        ext.openPaymentPage(account, result);
        Browser.browse(web, null);
        assertEquals(1, await().code);
        ext.initOrder(result);
        assertEquals(1, await().code);
        String[] params = ext.parseOrderUrl("{\"seats\":[{\"seatId\":\"3_4\"}]}", order.scheduleId);
        ext.convertUrl(ext.getSignature(account), params, result);
        assertEquals(1, await().code);
        String url = ext.normalizeUrl((String) result.data);
        ext.getOrder(url, result);
        Browser.browse(web, null);
        assertEquals(1, await().code);
        assertEquals(43f, ((TicketInfo) result.data).price, 0.01);
        ext.checkShowtime(result);
        assertEquals(1, await().code);
        ext.pay(url, result);
        Browser.browse(web, null);
        assertEquals(1, await().code);
        assertCashier((String) result.data, "¥43");
        assertTakenForOthers(ext, "13900000402", params);
    }

    @Test
    public void type5CreatesOrderAndGetsPayPage() throws Exception {
        PayExtension ext = start(5, "13900000501", 5);
        order.weixinPay = true;
        ext.initOrder(result);
        assertEquals(1, await().code);
        String seats = "{\"param\":{\"mpId\":\"" + SHOW + "\",\"seatlable\":\"01:3:5\",\"ticket\":\"1\",\"optype\":\"1\","
                + "\"from\":\"\",\"cinemaNo\":\"101\"}}";
        String[] params = ext.parseOrderUrl(seats, order.scheduleId);
        String url = lockAndOrder(ext, params, 41f);
        ext.pay(url, result);
        assertEquals(1, await().code);
        assertCashier((String) result.data, "¥41");
        assertTakenForOthers(ext, "13900000502", params);
    }

    @Test
    public void type11PreordersWithScheduleAndPays() throws Exception {
        PayExtension ext = start(11, "13900001101", 11);
        ext.openPaymentPage(account, result);
        Browser.browse(web, null);
        assertEquals(1, await().code);
        ext.initOrder(result);
        assertEquals(1, await().code);
        String[] params = ext.parseOrderUrl("{\"seats\":[{\"rowNo\":\"3\",\"colNo\":\"11\"}]}", order.scheduleId);
        String url = lockAndOrder(ext, params, 44f);
        ext.pay(url, result);
        assertEquals(1, await().code);
        assertCashier(url, "¥44");
        assertTakenForOthers(ext, "13900001102", params);
    }

    @Test
    public void type2ScheduleErrorAndNoLoginAreReported() throws Exception {
        PayExtension ext = start(2, "13900000203", 2);
        TicketPrefs.clearAccount(2, account);
        ext.resetState();
        ext.openPaymentPage(account, result);
        Browser.browse(web, null);
        assertEquals(0, await().code);
        ext.convertUrl(ext.getSignature(account), ext.parseOrderUrl("{\"seats\":[{\"seqNo\":\"" + SHOW
                + "\",\"price\":\"39\",\"rowId\":\"3\",\"columnId\":\"9\"}]}", order.scheduleId), result);
        assertEquals(0, await().code);
        assertEquals("用户未登录", result.data);
    }

    @Test
    public void type11ScheduleErrorReportsFailure() throws Exception {
        PayExtension ext = start(11, "13900001103", 11);
        ext.convertUrl(ext.getSignature(account), ext.parseOrderUrl("{\"seats\":[]}", "no-such-show"), result);
        assertEquals(0, await().code);
    }

    // ---- the order preview's steps ---------------------------------------------------------------------------

    private final Result result = new Result();
    private OrderContext order;
    private String account;
    private int type;

    /** Logs the account in on the channel's page, then sets the service up as the order preview's onCreate does. */
    private PayExtension start(int type, String phone, int col) throws Exception {
        this.type = type;
        account = login(type, phone);
        order = new OrderContext();
        order.phone = order.mobile = phone;
        order.cinemaName = "影城";
        order.cinemaId = order.cinemaCode = "101";
        order.movieId = order.filmId = order.itemId = "1001";
        order.scheduleId = order.showId = order.sessionNo = order.playId = SHOW;
        order.seatCount = 1;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        order.showTime = String.valueOf(f.parse(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 19:30")
                .getTime() / 1000);
        SeatPicInfo seat = new SeatPicInfo();
        seat.name = "3排" + col + "座";
        seat.rowIndex = 3;
        seat.columnIndex = col;
        order.seats.add(seat);
        PayExtension ext = ServiceRegistry.getService(RuntimeEnvironment.getApplication(), type);
        ext.bindWebView(web);
        ext.setOrderInfo(order);
        ext.resetState();
        return ext;
    }

    /**
     * convertUrl → normalizeUrl → getOrder (with the seat's price, unit; type 3's order carries only its vouchers)
     * → checkShowtime, as OrderPreviewCallback and OrderSubmitCallback go.
     */
    private String lockAndOrder(PayExtension ext, String[] params, float unit) throws Exception {
        ext.convertUrl(ext.getSignature(account), params, result);
        assertEquals(1, await().code);
        String url = ext.normalizeUrl((String) result.data);
        ext.getOrder(url, result);
        assertEquals(1, await().code);
        if (unit > 0) {
            assertEquals(unit, ((TicketInfo) result.data).price, 0.01);
        }
        ext.checkShowtime(result);
        assertEquals(1, await().code);
        return url;
    }

    private void assertTakenForOthers(PayExtension ext, String other, String[] params) throws Exception {
        account = login(type, other);
        ext.resetState();
        ext.convertUrl(ext.getSignature(account), params, result);
        assertEquals(2, await().code);
    }

    private void assertCashier(String payUrl, String price) throws Exception {
        String page = Browser.fetch(payUrl, TicketPrefs.getCookies(type, account), null, null);
        assertTrue(page, page.contains(price));
    }

    // ---- the stand-in's login page and the hidden WebView's browser ---------------------------------------------

    /**
     * Signs the phone in on the channel's login page of the stand-in, in a browser of its own: the account keeps its
     * cookies, the app's WebView gets none.
     */
    private String login(int type, String phone) throws Exception {
        WebView page = new WebView(RuntimeEnvironment.getApplication());
        page.loadUrl(server + "/ch" + type + "/login");
        Browser.browse(page, phone);
        TicketPrefs.saveCookies(type, phone, CookieManager.getInstance().getCookie(server + "/ch" + type + "/home"));
        CookieManager.getInstance().removeAllCookies(null);
        return phone;
    }

    /** Runs the main looper (where HttpClient2 delivers) until the step reports, then takes its result. */
    private Result await() throws InterruptedException {
        for (int i = 0; i < 400 && result.code == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (result.code == -1) {
                Thread.sleep(25);
            }
        }
        Result done = new Result();
        done.code = result.code;
        done.data = result.data;
        result.code = -1;
        return done;
    }

    private static class Result implements ResultCallback {
        int code = -1;
        Object data;

        @Override
        public void onResult(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }
}

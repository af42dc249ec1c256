package com.talravo.movie.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.MyApplication;
import com.talravo.movie.R;

import com.talravo.movie.activitys.LoginActivity;
import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.activitys.ThirdTicketOrderPreviewActivity;
import com.talravo.movie.ext.channel.ThirdLoginActivity;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.SignIn;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.models.UserInfo;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.widget.SeatTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdSeatTest {

    /** The intent CinemaDetailsActivity builds for a channel's price of a screening of film 1001 at cinema 101. */
    private Phone openSeats(int type, String time, String day, String price) throws Exception {
        MoviePlayInfo play = new MoviePlayInfo();
        play.cinemaId = "101";
        play.movieId = "1001";
        play.playTime = time;
        play.endTime = "";
        play.hallName = "1号厅";
        play.hallType = "英语3D";
        DiffChannels channel = new DiffChannels();
        channel.typeid = type;
        channel.typeId = String.valueOf(type);
        channel.type = "";
        channel.typeName = "渠道" + type;
        channel.price = price;
        channel.maxPrice = "45";
        channel.playid = String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + time).getTime() / 1000);
        channel.typeseat = "1";
        channel.preferencechannel = "1";
        play.diffChannelses.add(channel);
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), ThirdMovieSelectSeatActivity.class)
                .putExtra("movie_tout", play).putExtra("index", 0).putExtra("cinemaName", "星光影城(朝阳店)")
                .putExtra("movieName", "星际归途").putExtra("showDate", "今天").putExtra("cityId", "2")
                .putExtra("wanda", 0).putExtra("currentDay", day).putExtra("dateTime", day).putExtra("playTime", day));
        phone.settle(1500);
        return phone;
    }

    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));

    @After
    public void signOut() {
        MyApplication.loginState = false;
        MyApplication.currentUser = new UserInfo();
    }

    /**
     * User 10001 signed in by phone with an account of channel `type` bound (as ThirdLoginActivity
     * stores it), chooses seats of row `row` of the screening at time on day (tomorrow's 14:00 is 50002, today's 19:30
     * 50001) and confirms, and the order preview opens; the preview's hidden page of the channel finishes loading.
     */
    private Phone preview(int type, String time, String day, String price, int row) throws Exception {
        Phone start = new Phone();
        start.launch(LoginActivity.class);
        SignIn.signIn(start, "13800000001");
        TicketPrefs.saveCookies(type, "13900000" + type + "01", channelLogin(type, "13900000" + type + "01"));
        Phone phone = openSeats(type, time, day, price);
        SeatTable table = (SeatTable) phone.find("seat_view_seat_table");
        table.clickSeat(table.getSeatIndex(row, 1));
        table.clickSeat(table.getSeatIndex(row, 2));
        phone.settle(800);
        phone.tap("movie_seat_already_selected_gobuy");
        phone.web(null);
        phone.settle(1500);
        assertTrue(phone.current() instanceof ThirdTicketOrderPreviewActivity);
        WebView page = (WebView) phone.current().findViewById(R.id.order_webview);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        phone.settle(300);
        return phone;
    }

    /** Logs a phone number in on the channel's login page of the stand-in; returns the session cookies. */
    private static String channelLogin(int type, String phone) throws Exception {
        HttpURLConnection c = post("/ch" + type + "/login", null, "phone=" + phone);
        StringBuilder cookies = new StringBuilder();
        for (String cookie : c.getHeaderFields().get("Set-Cookie")) {
            cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.split(";")[0]);
        }
        return cookies.toString();
    }

    private static HttpURLConnection post(String path, String cookies, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("movie.server.url") + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        if (cookies != null) {
            c.setRequestProperty("Cookie", cookies);
        }
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        c.getResponseCode();
        return c;
    }

    @Test
    public void seatsComeFromTheChannelAndALoneSeatIsRefused() throws Exception {
        Phone phone = openSeats(2, "19:30", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "39");
        SeatTable table = (SeatTable) phone.find("seat_view_seat_table");
        assertEquals(8 * 12, table.getSeriesNumbers().size());
        assertEquals(1, table.getSeat(table.getSeatIndex(5, 6)).status);

        table.clickSeat(table.getSeatIndex(1, 2));
        phone.settle(800);
        phone.tap("movie_seat_already_selected_gobuy");
        phone.settle(300);
        assertEquals("请不要留下单独的空闲座位", Phone.toast());

        table.clickSeat(table.getSeatIndex(1, 1));
        phone.settle(800);
        assertEquals("78.00", ((TextView) phone.find("movie_seat_already_selected_money")).getText().toString());
        phone.tap("movie_seat_already_selected_gobuy");
        phone.settle(500);
        assertTrue(phone.current() instanceof ThirdLoginActivity);
    }

    @Test
    public void signedOutChannel5SignsInThroughItsDialogWithASentCode() throws Exception {
        Phone phone = openSeats(5, "14:00", TOMORROW, "37");
        SeatTable table = (SeatTable) phone.find("seat_view_seat_table");
        table.clickSeat(table.getSeatIndex(6, 1));
        table.clickSeat(table.getSeatIndex(6, 2));
        phone.settle(800);
        phone.tap("movie_seat_already_selected_gobuy");
        signInThroughDialog(phone, "_third", "13600000005");
        assertTrue(MyApplication.loginState);
    }

    /** Channel 5's sign-in dialog (its ids end in suffix): the phone typed, a code sent for it, and sign-in with it. */
    private static void signInThroughDialog(Phone phone, String suffix, String number) {
        phone.type("et_phone_new_light" + suffix, number);
        phone.tap("btn_send_captcha_new_light" + suffix);
        phone.settle(1500);
        phone.type("et_phone_captcha_new_light" + suffix, SignIn.codeFromLog(number));
        phone.tap("btn_login_new_light" + suffix);
        phone.settle(2000);
    }

    @Test
    public void channel5sPlayerSignsInASignedOutUserWhoTapsItsPage() throws Exception {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), NewLightAppPlayer.class)
                .putExtra("url", System.getProperty("movie.server.url") + "/ch5/").putExtra("channelId", 5));
        phone.touch("player_webview", 160, 100); // a tap on the page
        signInThroughDialog(phone, "", "13600000006");
        assertTrue(MyApplication.loginState);
    }

    @Test
    public void switchingToTheOwnChannelShowsItsSeats() throws Exception {
        Phone phone = openSeats(2, "19:30", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "39");
        phone.settle(800);
        phone.tap("movie_seat_change_channel_container");
        phone.settle(1000);
        phone.row("dialog_change_channel_list_view", 0);
        phone.settle(1500);
        SeatTable table = (SeatTable) phone.find("seat_view_seat_table");
        assertEquals("0506", table.getSeat(table.getSeatIndex(5, 6)).seatId);
        assertEquals(1, table.getSeat(table.getSeatIndex(5, 6)).status);
        assertEquals("本站选座", ((TextView) phone.find("movie_seat_change_channel_view")).getText().toString());
    }

    @Test
    public void choosingSeatsAndConfirmingLeadsThroughThePreviewToThePayPage() throws Exception {
        Phone phone = preview(5, "14:00", TOMORROW, "37", 2);
        assertEquals("2排1座 2排2座 ", ((TextView) phone.find("thrid_order_preview_movie_seat")).getText().toString());
        phone.tap("thrid_order_preview_movie_pay");
        phone.settle(3000);
        assertPayPage(phone, "/ch5/cashier?order=");
    }

    /** The channel's pay page opens in the app's player, at the address of path on the server stand-in. */
    private static void assertPayPage(Phone phone, String path) {
        assertTrue(phone.current() instanceof NewLightAppPlayer);
        String url = phone.current().getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(System.getProperty("movie.server.url") + path));
    }

    /** Channel 4's preview reads its order page, then loads the same address again to submit it, and goes on to pay. */
    @Test
    public void channelFourGoesFromThePreviewThroughItsOrderPageToItsPayPage() throws Exception {
        Phone phone = preview(4, "19:30", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "43", 6);
        phone.tap("thrid_order_preview_movie_pay");
        phone.settle(1000);
        phone.web(null);
        phone.web(null);
        phone.settle(1000);
        assertPayPage(phone, "/ch4/pay/");
    }

    @Test
    public void channel11sUnchangedTotalGoesStraightToThePayPage() throws Exception {
        TicketPrefs.saveCookies(11, "13900001104", channelLogin(11, "13900001104"));
        Phone phone = openSeats(11, "19:30", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "44");
        SeatTable table = (SeatTable) phone.find("seat_view_seat_table");
        table.clickSeat(table.getSeatIndex(7, 11));
        table.clickSeat(table.getSeatIndex(7, 12));
        phone.settle(800);
        phone.tap("movie_seat_already_selected_gobuy");
        phone.settle(1500);
        phone.web(null);
        phone.settle(1500);
        assertEquals("88.00", ((TextView) phone.find("thrid_order_preview_movie_total")).getText().toString());
        phone.tap("thrid_order_preview_movie_pay");
        phone.settle(3000);
        assertTrue(phone.current() instanceof NewLightAppPlayer);
    }

    @Test
    public void aSeatTakenMeanwhileIsRefused() throws Exception {
        Phone phone = preview(5, "14:00", TOMORROW, "37", 3);
        assertEquals(200, post("/ch5/order/create", channelLogin(5, "13900000502"), "mpId=50002&seatlable=01:3:2").getResponseCode());
        phone.tap("thrid_order_preview_movie_pay");
        phone.settle(2000);
        assertEquals("您选的座位已被占,赶紧选择其他座位吧!", Phone.toast());
        assertTrue(phone.current() instanceof ThirdTicketOrderPreviewActivity);
    }

    @Test
    public void aChangedPriceIsShownWithTheOtherChannelsPrices() throws Exception {
        TicketPrefs.saveCookies(3, "13900000301", channelLogin(3, "13900000301"));
        Phone phone = preview(5, "14:00", TOMORROW, "35", 4);
        phone.tap("thrid_order_preview_movie_pay");
        phone.settle(2000);
        ListView others = (ListView) phone.find("dialog_price_diff_list_view");
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < others.getAdapter().getCount(); i++) {
            DiffChannels channel = (DiffChannels) others.getAdapter().getItem(i);
            prices.add(channel.typeid + "=" + channel.price);
        }
        assertEquals(Arrays.asList("2=35", "5=37", "3=38", "1=40"), prices);
        String log = new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
        String asked = log.substring(log.lastIndexOf("/Playinfo/coupon?")).split("\n")[0]; // channel 3's prices, for the user signed in to it
        assertTrue(asked, asked.matches(".*cinemanid=101&.*datatime=" + TOMORROW + "&.*movieid=1001&.*"));
        assertEquals("35.00", ((TextView) phone.find("price_diff_dialog_origin_price")).getText().toString());
        assertEquals("37.00", ((TextView) phone.find("price_diff_dialog_curr_price")).getText().toString());
        phone.tap("price_diff_dialog_ok_btn");
        phone.settle(500);
        assertTrue(phone.current() instanceof NewLightAppPlayer);
    }
}

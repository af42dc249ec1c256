package com.talravo.movie.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.ActionDetailActivity;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.PerformOrderPayActivity;
import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.adapter.CinemaListAdapter;
import com.talravo.movie.fragment.CinemaInfo;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.PopUps;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.models.MainMovie;
import com.talravo.movie.models.SimpleActivityItem;
import com.talravo.movie.other.NewLightAppPlayer;
import com.talravo.movie.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private Phone start() {
        Phone phone = new Phone();
        if (!phone.launchApp().isFinishing()) {
            phone.row("entryViewPager", 2);
            phone.current().findViewById(R.id.splash_bottom_btn_three).performClick();
        }
        phone.settle(4000);
        PopUps.close(phone);
        assertTrue(phone.current() instanceof MovieActivity);
        return phone;
    }

    private static List<String> cinemas(Phone phone) {
        ListView list = (ListView) phone.find("main_frag_list_view");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof CinemaV2) {
                names.add(((CinemaV2) list.getAdapter().getItem(i)).name);
            }
        }
        return names;
    }

    private static String movie(Phone phone, int i) {
        return ((MainMovie) ((AdapterView<?>) phone.find("main_frag_movie_cover_flow")).getItemAtPosition(i)).movieName;
    }

    @Test
    public void homeShowsBannerMoviesAndCinemasAndTheBannerRotatesAndSwipes() throws Exception {
        Phone phone = start();
        phone.screenshot(new File("target/screens/home.png"));
        AdapterView<?> banner = (AdapterView<?>) phone.find("main_frag_banner_cover_flow");
        int first = banner.getSelectedItemPosition();
        assertEquals("观影送周边", ((SimpleActivityItem) banner.getItemAtPosition(first)).name);
        assertEquals("亲子场特惠", ((SimpleActivityItem) banner.getItemAtPosition(first + 1)).name);
        assertEquals("星际归途", movie(phone, 0));
        assertEquals(5, ((AdapterView<?>) phone.find("main_frag_movie_cover_flow")).getCount());
        assertEquals(2, cinemas(phone).size());
        phone.settle(4500);
        assertEquals(first + 1, banner.getSelectedItemPosition());
        phone.touch("main_frag_banner_cover_flow", 250, 75, 200, 75, 150, 75, 100, 75, 60, 75);
        phone.settle(1000);
        assertTrue(banner.getSelectedItemPosition() > first + 1);
        phone.touch("main_frag_list_view", 160, 300, 160, 260, 160, 220, 160, 180, 160, 180);
        assertEquals("35.0", ((TextView) phone.find("film_recommend_cinema_price")).getText().toString());
    }

    @Test
    public void theCheapestCinemasWholeNumberPriceShowsWhole() {
        CinemaInfo cheapest = new CinemaInfo();
        cheapest.price = "35";
        cheapest.address = "";
        ArrayList<Object> items = new ArrayList<>();
        items.add(cheapest);
        View row = new CinemaListAdapter(RuntimeEnvironment.getApplication(), items).getView(0, null, null);
        assertEquals("35", ((TextView) row.findViewById(R.id.film_recommend_cinema_price)).getText().toString());
    }

    @Test
    public void selectingAMovieLoadsItsCinemasAndTappingItOpensItsDetailAndBuyOpensCinemas() {
        Phone phone = start();
        String name = movie(phone, 2);
        phone.row("main_frag_movie_cover_flow", 2);
        phone.settle(1000);
        assertEquals(name, ((TextView) phone.find("main_frag_movie_name")).getText().toString());
        assertEquals(2, cinemas(phone).size());
        phone.row("main_frag_movie_cover_flow", 2);
        assertTrue(phone.current() instanceof MovieDetailActivity);
        phone.back();
        phone.tap("main_frag_buy_btn");
        assertTrue(phone.current() instanceof CinemasActivity);
    }

    @Test
    public void openingBannerItemsOpensTheActivityPageOrItsLink() {
        Phone phone = start();
        AdapterView<?> banner = (AdapterView<?>) phone.find("main_frag_banner_cover_flow");
        for (int i = 0; i < 2; i++) {
            SimpleActivityItem item = (SimpleActivityItem) banner.getSelectedItem();
            phone.row("main_frag_banner_cover_flow", banner.getSelectedItemPosition());
            assertEquals("0".equals(item.actType) ? ActionDetailActivity.class : NewLightAppPlayer.class,
                    phone.current().getClass());
            phone.back();
            phone.settle(1000);
            banner.setSelection(banner.getSelectedItemPosition() + 1);
            phone.settle(300);
        }
    }

    @Test
    public void theFloatingMenuStartsAtTheRightEdgeOpensOnScreenTurnsDanmakuOffAndOnAndClosesAndOpensAgainAfterADrag() {
        Phone phone = start();
        ViewGroup menu = (ViewGroup) phone.find("main_frag_suspend_button");
        View close = menu.getChildAt(1);
        View main = menu.getChildAt(8);
        View cover = phone.current().findViewById(R.id.main_frag_body_cover);
        DisplayMetrics display = menu.getResources().getDisplayMetrics();
        assertEquals(display.widthPixels - main.getWidth(), main.getX(), 0);
        assertEquals(menu.getHeight() - 250 * display.density, main.getY(), 1);
        phone.touch(main, 10, 10, 10, 10);
        phone.settle(500);
        assertTrue(cover.isShown() && close.isShown());
        for (int i = 0; i < 6; i++) {
            View item = menu.getChildAt(i);
            assertTrue(item.getX() >= 0 && item.getY() >= 0 && item.getX() + item.getWidth() <= display.widthPixels
                    && item.getY() + item.getHeight() <= menu.getHeight());
        }
        String before = PreferenceUtils.getString("DanmakuToggle2", "-1");
        close.performClick();
        phone.settle(500);
        String after = PreferenceUtils.getString("DanmakuToggle2", "-1");
        assertEquals("0".equals(before) ? "1" : "0", after);
        assertFalse(cover.isShown() || close.isShown());
        phone.touch(main, 10, 10, 30, 40, 60, 90, 100, 150, 100, 150);
        phone.settle(500);
        phone.touch(main, 10, 10, 10, 10);
        phone.settle(500);
        assertTrue(cover.isShown());
    }

    /** An activity page whose link starts loading, as the page's WebView tells its client. */
    private static void followLink(Phone phone, String url) {
        WebView web = (WebView) phone.launch(new Intent(RuntimeEnvironment.getApplication(), NewLightAppPlayer.class)
                .putExtra("url", url)).findViewById(R.id.player_webview);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        phone.settle(300);
    }

    @Test
    public void anActivityPagesLinksOpenAFilmsCinemasAndAShowsTicketPackage() {
        Phone phone = new Phone();
        followLink(phone, "http://h5.movieapp.example/movie2/cinamermovie/1001");
        assertTrue(phone.current() instanceof CinemasActivity);
        assertEquals("1001", phone.current().getIntent().getStringExtra("movieid"));
        followLink(phone, "http://h5.movieapp.example/movie2/vocaldate/702/2/2?showName=话剧《茶馆》");
        assertTrue(phone.current() instanceof PerformOrderPayActivity);
        assertEquals("2", phone.current().getIntent().getStringExtra("categoryId"));
    }

    @Test
    public void aSwipeFromTheLeftEdgeLeavesTheMainScreenOpen() {
        Phone phone = start();
        View bar = phone.find("movie_tab_bar");
        float w = bar.getResources().getDisplayMetrics().widthPixels, y = bar.getHeight() / 2f;
        phone.touch(bar, 1, y, w / 4, y, w / 2, y, w * 3 / 4, y, w * 3 / 4, y);
        phone.settle(1000);
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        assertTrue(phone.current() instanceof MovieActivity && at[0] == 0);
    }

    @Test
    public void theTitlesSearchButtonShowsOnceTheBannerIsScrolledAwayAndOpensTheSearch() {
        Phone phone = start();
        phone.touch("main_frag_list_view", 160, 400, 160, 300, 160, 200, 160, 100, 160, 20, 160, 20);
        phone.settle(500);
        assertEquals(phone.find("main_frag_title_content_all_rl").getHeight(), phone.find("main_frag_title_bg_rl").getHeight());
        phone.tap("main_frag_back_rl");
        assertTrue(phone.current() instanceof SearchActivity);
    }

    @Test
    public void choosingARegionReloadsTheCinemas() {
        Phone phone = start();
        assertEquals(2, cinemas(phone).size());
        phone.tap("main_frag_header_area_container");
        phone.settle(500);
        phone.text("海淀区");
        phone.settle(1000);
        assertEquals(1, cinemas(phone).size());
    }
}

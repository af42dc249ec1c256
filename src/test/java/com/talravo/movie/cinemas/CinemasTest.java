package com.talravo.movie.cinemas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MovieSelectSeatActivity;
import com.talravo.movie.activitys.MyCollectionActivity;
import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.ext.ticket.impl.TicketPrefs;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.PopUps;
import com.talravo.movie.host.StandInServer;
import com.talravo.movie.models.CinemaV2;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.widget.MovieDayMenuView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class CinemasTest {

    /** The cinema names of a list, in order. */
    static List<String> cinemas(Phone phone, String list) {
        Adapter adapter = ((ListView) phone.find(list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CinemaV2) {
                names.add(((CinemaV2) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    @Test
    public void buyingAFilmListsTheCinemasShowingIt() {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), CinemasActivity.class)
                .putExtra("movieid", "1003").putExtra("moviename", "疾速追击"));
        phone.settle(3000);
        List<String> names = cinemas(phone, "cinema_and_ticket_list_view");
        assertEquals(2, names.size());
        assertTrue(names.contains("银幕国际影城(中关村店)") && names.contains("望京影城"));
    }

    static Phone cinemaPage(String cinemaId) {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), CinemaDetailsActivity.class)
                .putExtra("cinemaId", cinemaId).putExtra("movieId", "1001"));
        phone.settle(3000);
        return phone;
    }

    /** The screenings shown, each as "time: typeid=price ...". */
    static List<String> screenings(Phone phone) {
        ExpandableListAdapter adapter = ((ExpandableListView) phone.find("cinema_detail_expandable_listview")).getExpandableListAdapter();
        List<String> plays = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder play = new StringBuilder(((MoviePlayInfo) adapter.getGroup(g)).playTime + ":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                DiffChannels channel = (DiffChannels) adapter.getChild(g, c);
                play.append(" ").append(channel.typeid).append("=").append(channel.price);
            }
            plays.add(play.toString());
        }
        return plays;
    }

    static void tapDay(Phone phone, int index) {
        View menu = phone.current().findViewById(com.talravo.movie.R.id.copy_movie_day_menu);
        ((ViewGroup) menu.findViewById(com.talravo.movie.R.id.movie_day_container)).getChildAt(index).performClick();
        phone.settle(1500);
    }

    /** Taps the first screening's price of the channel with this typeid. */
    static void tapPrice(Phone phone, int typeid) {
        ExpandableListView list = (ExpandableListView) phone.find("cinema_detail_expandable_listview");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(0); c++) {
            if (((DiffChannels) adapter.getChild(0, c)).typeid == typeid) {
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c));
                list.performItemClick(null, flat, 0);
            }
        }
        phone.settle(1000);
    }

    @Test
    public void cinemaPageShowsFilmsDaysAndScreeningsAndSwitchingDayReloadsThem() {
        Phone phone = cinemaPage("101");
        assertEquals(3, ((android.widget.AdapterView<?>) phone.find("cover_flow")).getAdapter().getCount());
        assertEquals(2, ((MovieDayMenuView) phone.current().findViewById(com.talravo.movie.R.id.copy_movie_day_menu)).getData().size());
        assertEquals(java.util.Arrays.asList("19:30: 0=38 2=39 5=41 3=42 4=43 11=44 1=45"), screenings(phone));
        tapDay(phone, 1);
        assertEquals(java.util.Arrays.asList("14:00: 2=35 5=37 3=38 1=40"), screenings(phone));
    }

    /** Once the user signed in to channel 3, its row shows the price that channel gives, not its loading sign. */
    @Test
    public void signedInToChannel3TheCinemaPageShowsItsPrices() {
        TicketPrefs.saveCookies(3, "13900000301", "BDUSS=t301");
        Phone phone = cinemaPage("101");
        ExpandableListView list = (ExpandableListView) phone.find("cinema_detail_expandable_listview");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int channel3Rows = 0;
        for (int c = 0; c < adapter.getChildrenCount(0); c++) {
            if (((DiffChannels) adapter.getChild(0, c)).typeid == 3) {
                View row = adapter.getChildView(0, c, false, null, list);
                assertTrue(row.findViewById(com.talravo.movie.R.id.price_content).getVisibility() == View.VISIBLE);
                assertEquals("42.00", ((TextView) row.findViewById(com.talravo.movie.R.id.expandable_child_money)).getText().toString());
                channel3Rows++;
            }
        }
        assertEquals(1, channel3Rows);
    }

    @Test
    public void collectedCinemaIsListedInMyCollectionAndSwipeDeletesIt() {
        Phone phone = cinemaPage("102");
        phone.tap("base_back_rl");
        phone.settle(1000);
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), CinemasActivity.class)
                .putExtra("movieid", "1001").putExtra("moviename", "星际归途"));
        phone.settle(3000); // the list asks for its next page, which holds no further cinema
        assertEquals(java.util.Arrays.asList("银幕国际影城(中关村店)", "星光影城(朝阳店)", "银幕国际影城(中关村店)"),
                cinemas(phone, "cinema_and_ticket_list_view"));
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        phone.settle(1500);
        assertEquals(java.util.Arrays.asList("银幕国际影城(中关村店)"), cinemas(phone, "movie_cinema_collection"));

        ListView list = (ListView) phone.find("movie_cinema_collection");
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], y, 0));
        }
        phone.settle(500);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        phone.settle(1000);
        assertTrue(cinemas(phone, "movie_cinema_collection").isEmpty());
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        phone.settle(1500);
        assertTrue(phone.find("no_cinema_movie_data").isShown());
    }

    @Test
    public void tappingTheOwnChannelPriceOpensTheSeatScreen() {
        Phone phone = cinemaPage("101");
        tapPrice(phone, 0);
        assertTrue(phone.current() instanceof MovieSelectSeatActivity);
    }

    @Test
    public void tappingAThirdPartyChannelPriceOpensItsSeatScreen() {
        Phone phone = cinemaPage("101");
        tapPrice(phone, 3);
        assertTrue(phone.current() instanceof ThirdMovieSelectSeatActivity);
    }

    static Phone cinemaTab() {
        Phone phone = new Phone();
        phone.launch(MovieActivity.class);
        phone.settle(3000);
        PopUps.close(phone);
        phone.tap("movie_tab_cinema");
        phone.settle(2000);
        return phone;
    }

    /** The region is chosen with the tab scrolled to its last cinema: the shorter list stands on screen from its top. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cinemaTabListsTheCityCinemasAndFiltersByRegionAndSort() {
        Phone phone = cinemaTab();
        assertEquals(4, cinemas(phone, "cinema_list_view").size());
        phone.touch("cinema_rotate_header_list_view_frame", UP);
        phone.touch("cinema_rotate_header_list_view_frame", UP);

        phone.tap("txt_cinema_area_container");
        phone.text("朝阳区");
        phone.settle(1500);
        List<String> chaoyang = cinemas(phone, "cinema_list_view");
        assertEquals(2, chaoyang.size());
        assertEquals("星光影城(朝阳店)", chaoyang.get(0));
        assertTrue(chaoyang.contains("望京影城"));
        assertTrue(phone.visibleTexts().containsAll(chaoyang));

        phone.tap("txt_cinema_order_container");
        phone.text("价格最低");
        phone.settle(1500);
        assertEquals("望京影城", cinemas(phone, "cinema_list_view").get(0));
    }

    @Test
    public void theCinemaTabsLastCinemaIsScrolledToAndOpens() {
        Phone phone = cinemaTab();
        ScrollView page = (ScrollView) phone.find("cinema_list_view").getParent().getParent();
        assertThrows(IllegalStateException.class, () -> phone.text("望京影城")); // below the screen, out of a finger's reach
        int[] name = new int[2];
        int[] top = new int[2];
        Phone.withText(page, "望京影城").getLocationInWindow(name);
        page.getLocationInWindow(top);
        page.scrollBy(0, name[1] - top[1]); // the page scrolled up to the last cinema
        phone.settle(300);
        phone.text("望京影城");
        assertTrue(phone.current() instanceof CinemaDetailsActivity);
        assertEquals("望京影城", phone.current().getIntent().getStringExtra("cinemaName"));
    }

    /** Finger drags on the cinema tab's frame at the phone's size, held still before lifting so the page does not fling. */
    static final float[] UP = {160, 260, 160, 250, 160, 240, 160, 170, 160, 90, 160, 10, 160, 10, 160, 10, 160, 10, 160, 10, 160, 10, 160, 10};
    static final float[] DOWN = {160, 10, 160, 20, 160, 30, 160, 100, 160, 180, 160, 260, 160, 260, 160, 260, 160, 260, 160, 260, 160, 260, 160, 260};

    /** Scrolled to its last cinema, the tab is dragged back to its first; a pull at its top still refreshes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCinemaTabScrollsBackUpAndRefreshesWhenPulledAtItsTop() {
        Phone phone = cinemaTab();
        phone.touch("cinema_rotate_header_list_view_frame", UP);
        phone.touch("cinema_rotate_header_list_view_frame", UP);
        assertFalse(phone.visibleTexts().contains("星光影城(朝阳店)"));
        phone.touch("cinema_rotate_header_list_view_frame", DOWN);
        phone.touch("cinema_rotate_header_list_view_frame", DOWN);
        assertTrue(phone.visibleTexts().contains("星光影城(朝阳店)"));
        phone.touch("cinema_rotate_header_list_view_frame", DOWN);
        assertTrue(((PtrFrameLayout) phone.find("cinema_rotate_header_list_view_frame")).isRefreshing());
    }

    /** With 16 北京 cinemas (12 added to the test's own data), 价格最低 scrolled to its end lists its second page too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSortScrolledToItsEndListsItsSecondPage() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        JSONArray cinemas = data.getJSONArray("cinemas");
        for (int i = 1; i <= 12; i++) {
            cinemas.put(new JSONObject(cinemas.getJSONObject(2).toString()).put("id", "90" + i).put("name", "新影城" + i));
        }
        File file = new File("target/more-cinemas-data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StandInServer.start(file);
        Phone phone = cinemaTab();
        phone.tap("txt_cinema_order_container");
        phone.text("价格最低");
        phone.settle(1500);
        for (int i = 0; i < 12; i++) {
            phone.touch("cinema_rotate_header_list_view_frame", UP);
        }
        assertTrue(phone.visibleTexts().contains("新影城12"));
    }
}

package com.talravo.movie.films;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.CinemasActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.VideoPlayActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.PopUps;
import com.talravo.movie.host.StandInServer;
import com.talravo.movie.utils.PreferenceUtils;
import com.talravo.movie.activitys.LocationChooseActivity;
import android.view.ViewGroup;
import android.view.View;
import com.talravo.movie.models.Film;
import com.talravo.movie.models.SimpleActivityItem;

import in.srain.cube.views.ptr.PtrFrameLayout;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FilmsTabTest {

    private Phone openFilmsTab() {
        Phone phone = new Phone();
        phone.launch(MovieActivity.class);
        phone.settle(2000);
        PopUps.close(phone);
        assertTrue(phone.current() instanceof MovieActivity);
        phone.tap("movie_tab_film");
        phone.settle(1500);
        return phone;
    }

    private static List<String> rows(Phone phone, String list) {
        return rows((ListView) phone.find(list));
    }

    private static List<String> rows(ListView list) {
        Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Film || item instanceof String) {
                rows.add(item instanceof Film ? ((Film) item).name : (String) item);
            }
        }
        return rows;
    }

    @Test
    public void filmsTabListsNowShowingAndComingSoonByDate() {
        Phone phone = openFilmsTab();
        assertEquals("星际归途", rows(phone, "film_list_view").get(0));
        phone.tap("hit_and_coming_film_frg_coming_btn");
        phone.settle(1500);
        List<String> coming = rows(phone, "coming_list_view");
        assertEquals("海风来信", coming.get(1));
        assertTrue(coming.get(2).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("冰原守望", coming.get(3));
        assertEquals("雪夜列车", coming.get(4));
    }

    @Test
    public void secondPageLoadsOnScrollAndPullToRefreshReloads() {
        Phone phone = openFilmsTab();
        ListView list = (ListView) phone.find("film_list_view");
        List<String> before = rows(phone, "film_list_view");
        assertEquals(5, before.size());
        assertTrue(Phone.withText(list, "雾中信") != null); // the list grew to lay out the second page's rows
        phone.touch("film_ptr_frame", 160, 20, 160, 80, 160, 140, 160, 200, 160, 260, 160, 260);
        phone.settle(1500);
        assertFalse(((PtrFrameLayout) phone.find("film_ptr_frame")).isRefreshing());
        assertEquals(before, rows(phone, "film_list_view"));
    }

    @Test
    public void eachFilmRowShowsItsOwnCommentOrNone() {
        Phone phone = openFilmsTab();
        ListView list = (ListView) phone.find("film_list_view");
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            phone.settle(100);
            if (list.getItemAtPosition(i) instanceof Film) {
                Film film = (Film) list.getItemAtPosition(i);
                String own = TextUtils.isEmpty(film.movieComment.commentContent) ? null : film.movieComment.commentContent;
                TextView comment = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.film_adapter_comment_content);
                assertEquals(film.name, own, comment.isShown() ? comment.getText().toString() : null);
            }
        }
    }

    @Test
    public void tappingAFilmOpensItsDetail() {
        Phone phone = openFilmsTab();
        phone.tap("item_film_image3");
        phone.settle(500);
        assertTrue(phone.current() instanceof MovieDetailActivity);
        assertEquals("1001", phone.current().getIntent().getStringExtra("movieid"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on the screen
    public void buyOpensTheFilmsCinemasOnScreenAndAFingerScrollReachesTheLast() {
        Phone phone = openFilmsTab();
        phone.tap("item_film_buy");
        phone.settle(3000);
        assertTrue(phone.current() instanceof CinemasActivity);
        assertTrue(phone.visibleTexts().containsAll(Arrays.asList("Film details", "星光影城(朝阳店)")));
        phone.touch("cinema_and_ticket_list_view", 160, 400, 160, 300, 160, 200, 160, 100, 160, 20, 160, 20);
        assertTrue(phone.visibleTexts().contains("银幕国际影城(中关村店)"));
    }

    @Test
    public void theTrailerButtonPlaysTheFilmsTrailers() {
        Phone phone = openFilmsTab();
        phone.tap("film_play_video");
        assertTrue(phone.current() instanceof VideoPlayActivity);
        SimpleActivityItem model = (SimpleActivityItem) phone.current().getIntent().getSerializableExtra("model");
        assertEquals("星际归途", model.movieName);
        assertTrue(model.videoUrl.get(1).endsWith("/video/trailer_1001_2.mp4"));
    }

    /** With no film coming soon (those of the test's own data taken out), the coming-soon list opens empty. */
    @Test
    public void theComingSoonListOpensEmptyWhenNoFilmIsComing() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        JSONArray films = data.getJSONArray("films");
        for (int i = films.length() - 1; i >= 0; i--) {
            if (films.getJSONObject(i).getInt("release") > 0) {
                films.remove(i);
            }
        }
        File file = new File("target/no-coming-data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StandInServer.start(file);
        Phone phone = openFilmsTab();
        phone.tap("hit_and_coming_film_frg_coming_btn");
        phone.settle(1500);
        assertTrue(rows(phone, "coming_list_view").isEmpty());
    }

    @Test
    public void wantToSeeUpdatesTheComingRow() {
        Phone phone = openFilmsTab();
        phone.tap("hit_and_coming_film_frg_coming_btn");
        phone.settle(1500);
        assertEquals("75", ((TextView) phone.find("item_coming_num_of_like")).getText().toString());
        phone.tap("want_to_look_or_not");
        phone.settle(1000);
        assertEquals("76", ((TextView) phone.find("item_coming_num_of_like")).getText().toString());
    }

    /** Chosen with the list scrolled to its end, a city with fewer films shows them: the list gets shorter. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choosingAnotherCityReloadsTheLists() {
        Phone phone = openFilmsTab();
        ListView list = (ListView) phone.find("film_list_view");
        assertTrue(rows(list).contains("疾速追击"));
        for (int i = 0; i < 8; i++) { // to the list's end, each drag held still before lifting
            phone.touch("film_ptr_frame", 160, 285, 160, 275, 160, 265, 160, 200, 160, 120, 160, 40, 160, 5, 160, 5, 160, 5, 160, 5, 160, 5, 160, 5, 160, 5);
        }
        phone.tap("hit_and_coming_menu_rl");
        phone.settle(500);
        assertTrue(phone.current() instanceof LocationChooseActivity);
        Phone.withText(phone.find("expandable_hot_grid_view"), "上海").performClick();
        phone.settle(2500);
        assertEquals("上海", PreferenceUtils.getString("_my_location_city_", ""));
        assertEquals("星际归途", rows(list).get(0));
        assertFalse(rows(list).contains("疾速追击"));
        assertTrue(rows(list).stream().anyMatch(phone.visibleTexts()::contains));
        PreferenceUtils.setString("_my_location_city_", "北京"); // the app's preferences outlive one test
    }
}

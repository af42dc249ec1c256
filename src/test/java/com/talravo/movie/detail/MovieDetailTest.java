package com.talravo.movie.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.talravo.movie.activitys.MovieCommentDetailActivity;
import com.talravo.movie.activitys.MovieDetailActivity;
import com.talravo.movie.activitys.StagePhotoDetailActivity2;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {

    private Phone openFilm(String movieid) {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("movieid", movieid));
        phone.settle(1500);
        return phone;
    }

    /** The texts shown on the current screen (Phone.visibleTexts skips windows whose context is a DecorContext). */
    private static List<String> shown(Phone phone) {
        List<String> texts = new ArrayList<>();
        collect(phone.current().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Scrolls through the comment list (the screen shows one row at a time) and gathers what it shows. */
    private static List<String> comments(Phone phone) {
        ListView list = (ListView) phone.find("movie_detail_list_view");
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount() - 1; i < list.getCount(); i++) {
            list.setSelection(i);
            phone.settle(100);
            texts.addAll(shown(phone));
        }
        list.setSelection(list.getHeaderViewsCount() - 1);
        phone.settle(100);
        return texts;
    }

    @Test
    public void detailShowsTheFilmAndItsComments() {
        Phone phone = openFilm("1001");
        assertTrue(shown(phone).contains("星际归途"));
        assertTrue(shown(phone).contains("林远"));
        assertTrue(comments(phone).contains("画面和配乐都很出色，结尾的回家那段让人落泪。"));
        assertTrue(comments(phone).contains("中段有点拖。"));
    }

    /** A film with 12345 comments (its own data) shows the count in tens of thousands, to one decimal. */
    @Test
    public void aCountOfTenThousandCommentsOrMoreShows() throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        JSONArray comments = data.getJSONObject("comments").getJSONArray("1001");
        for (int i = comments.length(); i < 12345; i++) {
            comments.put(new JSONObject(comments.getJSONObject(1).toString()).put("commentid", "c" + i));
        }
        File file = new File("target/many-comments-data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        StandInServer.start(file);
        Phone phone = openFilm("1001");
        assertEquals("1.2", ((TextView) phone.find("movie_detail_comment_count_tv")).getText().toString());
    }

    @Test
    public void stillsOpenFullScreen() {
        Phone phone = openFilm("1001");
        phone.tap("btn_moive_detail_more_rl");
        assertTrue(phone.current() instanceof StagePhotoDetailActivity2);
        GridView grid = (GridView) phone.find("gridview");
        assertEquals(4, grid.getAdapter().getCount());
        grid.getChildAt(1).performClick();
        phone.settle(1000);
        ViewPager pager = (ViewPager) phone.find("detail_view");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shown(phone).contains("2/4"));
    }

    @Test
    public void wantToSeeTogglesAndTheServerKeepsIt() {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("movieid", "1006")
                .putExtra("from", "coming").putExtra("ismylike", "0").putExtra("url", "http://127.0.0.1/img/scene_1006.png"));
        phone.settle(3000);
        phone.tap("movie_detail_like_image");
        phone.settle(500);
        assertTrue(phone.find("movie_detail_like_image").isSelected());
        assertTrue(shown(phone).contains("76"));
        phone.tap("movie_detail_like_image");
        phone.settle(500);
        assertFalse(phone.find("movie_detail_like_image").isSelected());
        assertTrue(shown(phone).contains("75"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on the screen
    public void aRatedCommentShowsInTheListAndInItsLabel() {
        Phone phone = openFilm("1002");
        for (int i = 0; i < 5; i++) { // a finger scrolls the page to its end: the comment header of a film without comments
            phone.touch("movie_detail_title_all_rl", 160, 340, 160, 330, 160, 240, 160, 140, 160, 60, 160, 60, 160, 60, 160, 60, 160, 60, 160, 60);
        }
        assertTrue(phone.visibleTexts().contains("全部0"));
        phone.tap("movie_detail_bottom_write_danmaku_btn");
        phone.type("write_comment_dialog_edit_view", "街景拍得真好");
        ((RatingBar) phone.find("write_comment_dialog_ratin_bar")).setRating(4.5f);
        phone.tap("write_comment_dialog_modify_btn");
        phone.settle(500);

        phone.back();
        phone = openFilm("1002");
        List<String> texts = comments(phone);
        assertTrue(texts.contains("街景拍得真好"));
        assertTrue(texts.contains("9.0分"));

        ViewGroup labels = (ViewGroup) phone.find("labels");
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (((TextView) labels.getChildAt(i)).getText().toString().startsWith("好评")) {
                labels.getChildAt(i).performClick();
            }
        }
        phone.settle(1000);
        assertTrue(phone.current() instanceof MovieCommentDetailActivity);
        assertTrue(shown(phone).contains("街景拍得真好"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Phone phone = openFilm("1003");
        phone.tap("movie_detail_bottom_write_danmaku_btn");
        phone.tap("write_comment_dialog_modify_btn");
        phone.settle(500);
        assertTrue(phone.find("write_comment_dialog_edit_view").isShown());
        phone.back();
        phone = openFilm("1003");
        assertFalse(comments(phone).contains("9.0分"));
    }
}

package com.talravo.movie.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talravo.movie.activitys.SearchActivity;
import com.talravo.movie.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Phone openSearch() {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("cityid", "2").putExtra("pos", "116.46,39.91"));
        phone.settle(500);
        return phone;
    }

    private void search(Phone phone, String word) {
        phone.type("base_search_hot", word);
        phone.tap("base_back_rl");
        phone.settle(1500);
    }

    private int rows(Phone phone, String listId) {
        ListView list = (ListView) phone.find(listId);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchListsMatchingFilmsAndCinemas() {
        Phone phone = openSearch();
        search(phone, "星");
        assertEquals(1, rows(phone, "search_film_list_view"));
        assertEquals(1, rows(phone, "search_cinema_list_view"));
        assertTrue(shows(phone.current().getWindow().getDecorView(), "星际归途"));
        assertTrue(shows(phone.current().getWindow().getDecorView(), "星光影城(朝阳店)"));
    }

    @Test
    public void aWordGivenWithTheSearchPageIsSearchedAtOnce() {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("cityid", "2").putExtra("pos", "116.46,39.91").putExtra("word", "星"));
        phone.settle(1500);
        assertFalse(phone.current().isFinishing());
        assertEquals(1, rows(phone, "search_cinema_list_view"));
    }

    @Test
    public void wordMatchingNothingListsNone() {
        Phone phone = openSearch();
        search(phone, "无此影片");
        assertEquals(0, rows(phone, "search_film_list_view"));
        assertEquals(0, rows(phone, "search_cinema_list_view"));
        assertTrue(phone.find("search_no_data_linear").isShown());
    }

    @Test
    public void searchedWordShowsInHistoryAndSearchesAgain() {
        Phone phone = openSearch();
        search(phone, "星光");
        phone.back();
        phone = openSearch();
        assertTrue(shows(phone.current().getWindow().getDecorView(), "星光"));
        phone.tap("search_history_linearlauyout");
        phone.settle(1500);
        assertTrue(shows(phone.current().getWindow().getDecorView(), "星光影城(朝阳店)"));
        assertFalse(shows(phone.current().getWindow().getDecorView(), "星际归途"));
        assertEquals(View.VISIBLE, phone.find("search_cinema_list_view").getVisibility());
    }
}

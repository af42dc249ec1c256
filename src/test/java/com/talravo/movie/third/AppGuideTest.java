package com.talravo.movie.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.talravo.movie.R;
import com.talravo.movie.activitys.AppGuidActivity;
import com.talravo.movie.activitys.CinemaDetailsActivity;
import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.models.AppActionDetail;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppGuideTest {

    /** Tomorrow's 14:00 screening at cinema 101 is cheapest at channel 2, which sells at a price for its own app. */
    private static Phone openGuide() {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), CinemaDetailsActivity.class)
                .putExtra("cinemaId", "101").putExtra("movieId", "1001"));
        phone.settle(3000);
        ((ViewGroup) phone.current().findViewById(R.id.copy_movie_day_menu).findViewById(R.id.movie_day_container))
                .getChildAt(1).performClick();
        phone.settle(1500);
        phone.settle(800);
        ExpandableListView plays = (ExpandableListView) phone.find("cinema_detail_expandable_listview");
        plays.getExpandableListAdapter().getGroupView(0, false, null, plays).findViewById(R.id.expand_group_view_buy_btn).performClick();
        phone.settle(800);
        assertTrue(phone.current() instanceof AppGuidActivity);
        return phone;
    }

    @Test
    public void buyingAtAPartnerAppsPriceOpensItsGuide() throws Exception {
        Phone phone = openGuide();
        ListView actions = (ListView) phone.find("app_guid_activity_list_view");
        assertEquals(1, actions.getAdapter().getCount());
        assertEquals("APP内购票立减5元", ((AppActionDetail) actions.getAdapter().getItem(0)).title);

        phone.settle(800);
        phone.tap("app_guid_go_to_select_seat_content");
        phone.settle(1500);
        assertTrue(phone.current() instanceof ThirdMovieSelectSeatActivity);
    }

    /** The film's poster is drawn with round corners, clear outside them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFilmsPosterHasClearRoundCorners() {
        Phone phone = openGuide();
        ImageView pic = (ImageView) phone.find("app_guid_movie_pic");
        for (int i = 0; i < 20 && !(pic.getDrawable() instanceof GlideBitmapDrawable || pic.getDrawable() instanceof TransitionDrawable); i++) {
            phone.settle(200);
        }
        Drawable image = pic.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) pic.getDrawable()).getDrawable(1) : pic.getDrawable();
        assertEquals(0, Color.alpha(((GlideBitmapDrawable) image).getBitmap().getPixel(0, 0)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as on the screen
    public void aFingerScrollBringsTheAppsPriceOnScreen() {
        Phone phone = openGuide();
        assertFalse(phone.visibleTexts().contains("35"));
        phone.touch("app_guid_movie_name", 160, 300, 160, 200, 160, 100, 160, 20, 160, 20, 160, 20);
        assertTrue(phone.visibleTexts().containsAll(Arrays.asList("APP专享价", "35")));
    }
}

package com.talravo.movie.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talravo.movie.R;

import com.talravo.movie.activitys.ThirdMovieSelectSeatActivity;
import com.talravo.movie.ext.channel.ThirdLoginActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.models.DiffChannels;
import com.talravo.movie.models.MoviePlayInfo;
import com.talravo.movie.widget.SeatTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdSeatTest {

    /** The intent CinemaDetailsActivity builds for channel 2's price of screening 50001 (cinema 101, film 1001). */
    private Phone openSeats() {
        MoviePlayInfo play = new MoviePlayInfo();
        play.cinemaId = "101";
        play.movieId = "1001";
        play.playTime = "19:30";
        play.endTime = "21:38";
        play.hallName = "1号厅";
        play.hallType = "英语3D";
        DiffChannels channel = new DiffChannels();
        channel.typeid = 2;
        channel.typeId = "2";
        channel.type = "";
        channel.typeName = "渠道二";
        channel.price = "39";
        channel.maxPrice = "45";
        channel.playid = "50001";
        channel.typeseat = "1";
        channel.preferencechannel = "1";
        play.diffChannelses.add(channel);
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), ThirdMovieSelectSeatActivity.class)
                .putExtra("movie_tout", play).putExtra("index", 0).putExtra("cinemaName", "星光影城(朝阳店)")
                .putExtra("movieName", "星际归途").putExtra("showDate", "今天").putExtra("cityId", "2")
                .putExtra("wanda", 0).putExtra("currentDay", "").putExtra("dateTime", "").putExtra("playTime", ""));
        phone.settle(1500);
        return phone;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }

    @Test
    public void seatsComeFromTheChannelAndALoneSeatIsRefused() throws Exception {
        Phone phone = openSeats();
        SeatTable table = (SeatTable) phone.find("seat_view_seat_table");
        assertEquals(8 * 12, table.getSeriesNumbers().size());
        assertEquals(1, table.getSeat(table.getSeatIndex(5, 6)).status);

        table.clickSeat(table.getSeatIndex(1, 2));
        Thread.sleep(850); // an earlier test's tap may be within ClickThrottle's 800 ms (wall clock)
        phone.tap("movie_seat_already_selected_gobuy");
        phone.settle(300);
        assertEquals("请不要留下单独的空闲座位", toast());

        table.clickSeat(table.getSeatIndex(1, 1));
        Thread.sleep(850); // the buy button ignores a second tap within 800 ms (ClickThrottle, wall clock)
        phone.tap("movie_seat_already_selected_gobuy");
        phone.settle(500);
        assertTrue(phone.current() instanceof ThirdLoginActivity);
    }
}

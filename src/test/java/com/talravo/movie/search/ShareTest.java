package com.talravo.movie.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.activitys.OrderDetailShareActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.models.UserTicketDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareReachesStandInsErrorResult() {
        UserTicketDetailInfo ticket = new UserTicketDetailInfo();
        ticket.moviename = "星际归途";
        ticket.cinemaaddr = "朝阳路1号";
        ticket.hallname = "1号厅";
        ticket.movieplaytime = "2026-12-20 19:30";
        ticket.seatname = new ArrayList<>(Arrays.asList("5排6座", "5排7座"));
        ticket.moviePhotos.add("/img/still_1001_1.png");
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailShareActivity.class)
                .putExtra("userTicketDetailInfo", ticket));
        phone.settle(500);
        assertNull(ShadowToast.getLatestToast());

        phone.tap("order_share_wx_circle");
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("", message.getText().toString());
        assertTrue(phone.current() instanceof OrderDetailShareActivity);
    }
}

package com.talravo.movie.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talravo.movie.MyApplication;
import com.talravo.movie.activitys.MainActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.entry.EntryViewPagerActivity;
import com.talravo.movie.host.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void guideThenSplashLeadToTheMainScreenWithTheStandInsData() {
        Phone phone = new Phone();
        assertTrue(phone.launchApp() instanceof EntryViewPagerActivity);
        phone.row("entryViewPager", 2);
        phone.tap("splash_bottom_btn_three");
        phone.settle(3000);
        assertTrue(phone.current() instanceof MovieActivity);
        // The start requests reached the stand-in: a temporary user and the service phone.
        assertFalse(TextUtils.isEmpty(MyApplication.currentUser.uid));
        assertEquals("400-000-0000", MyApplication.statusText);
        assertTrue(phone.visibleTexts().contains("星际归途"));

        // The guide was seen: the next start shows the splash, then the main screen.
        phone.back();
        phone.launchApp();
        phone.settle(500);
        assertTrue(phone.current() instanceof MainActivity);
        phone.settle(5000);
        assertTrue(phone.current() instanceof MovieActivity);
    }
}

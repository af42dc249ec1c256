package com.talravo.movie.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talravo.movie.MyApplication;
import com.talravo.movie.activitys.AdvertiseActivity;
import com.talravo.movie.activitys.MainActivity;
import com.talravo.movie.activitys.MovieActivity;
import com.talravo.movie.activitys.PopWindowActivity;
import com.talravo.movie.entry.EntryViewPagerActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.PopUps;
import com.talravo.movie.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void guideThenSplashLeadToTheMainScreenWithTheStandInsData() {
        Phone phone = new Phone();
        assertTrue(phone.launchApp() instanceof EntryViewPagerActivity);
        phone.row("entryViewPager", 2);
        phone.tap("splash_bottom_btn_three");
        phone.settle(3000);
        PopUps.close(phone);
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

    @Test
    public void theActivitysPopUpOpensAfterStartOnceAndItsCloseButtonClosesIt() {
        PreferenceUtils.remove("shownNotifyId"); // a phone that has not shown it yet
        Phone phone = new Phone();
        phone.launch(MovieActivity.class);
        phone.settle(1500);
        assertTrue(phone.current() instanceof PopWindowActivity);
        // the pop-up image, cross-faded in over the placeholder unless Glide held it already; the pop-up keeps the
        // activity it showed
        Drawable image = ((ImageView) phone.find("hint_activity_content_image")).getDrawable();
        assertTrue(image instanceof GlideBitmapDrawable || ((TransitionDrawable) image).getDrawable(1) instanceof GlideBitmapDrawable);
        assertEquals("301", PreferenceUtils.getString("shownNotifyId", ""));
        phone.tap("hint_activity_exit_btn");
        phone.settle(500);
        assertTrue(phone.current() instanceof MovieActivity);
        phone.launch(MovieActivity.class);
        phone.settle(1500);
        assertTrue(phone.current() instanceof MovieActivity);
    }

    @Test
    public void theAdOpensWhenTheUserComesBackAfterHomeAndNotWithinTheApp() {
        Phone phone = new Phone();
        phone.launch(MainActivity.class); // the splash caches the stand-in's ad policy (ads on)
        phone.settle(5000);
        PopUps.close(phone);
        phone.tap("movie_tab_about");
        phone.tap("about_my_setting");
        phone.back();
        assertFalse(phone.opened().contains("AdvertiseActivity"));
        phone.home();
        assertTrue(phone.opened().contains("AdvertiseActivity"));
        // the ad stand-in has no ad: it closes
        assertTrue(phone.current() instanceof MovieActivity);
    }
}

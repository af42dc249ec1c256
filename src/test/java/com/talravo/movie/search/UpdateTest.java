package com.talravo.movie.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.talravo.movie.activitys.SettingActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.other.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static String percent(Phone phone) {
        return ((TextView) phone.find("update_percent")).getText().toString();
    }

    @Test
    public void updateCheckFindsNewVersionDownloadsItAndOffersInstall() {
        Phone phone = new Phone();
        phone.launch(SettingActivity.class);
        phone.tap("about_update");
        phone.settle(1500);
        assertTrue(phone.current() instanceof UpdateDialog);
        assertEquals("新版本3.5.0\n搜索更快\n分享更顺畅\n", ((TextView) phone.find("update_des")).getText().toString());

        phone.tap("update_left_btn");
        for (int i = 0; i < 50 && !"100%".equals(percent(phone)); i++) {
            phone.settle(200);
        }
        File apk = new File(Environment.getExternalStorageDirectory(), "yunApp/yunApp_3.5.0.apk");
        assertTrue(apk.exists());
        assertEquals("100%", percent(phone));

        phone.find("update_left_btn").performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }
}

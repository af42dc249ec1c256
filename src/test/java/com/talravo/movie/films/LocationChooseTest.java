package com.talravo.movie.films;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talravo.movie.activitys.LocationChooseActivity;
import com.talravo.movie.db.CityDao;
import com.talravo.movie.host.Phone;
import com.talravo.movie.models.CityItem;
import com.talravo.movie.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationChooseTest {

    @Test
    public void choosingAHotCityReturnsItAndKeepsItAsRecent() {
        Phone phone = new Phone();
        Activity chooser = phone.launch(new Intent(RuntimeEnvironment.getApplication(), LocationChooseActivity.class)
                .putExtra("_city_", "北京").putExtra("_location_city_", "北京市"));
        phone.settle(500);
        Phone.withText(phone.find("expandable_hot_grid_view"), "上海").performClick();
        phone.settle(300);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        CityItem city = (CityItem) shadowOf(chooser).getResultIntent().getSerializableExtra("_city_item_");
        assertEquals("1", city.cityid);
        assertEquals("上海,北京", PreferenceUtils.getString("visitedCity", ""));
    }

    @Test
    public void theServersCityListReplacesTheCityTable() {
        CityItem old = new CityItem();
        old.cityid = "4";
        old.cityname = "深圳";
        old.ishot = "1";
        old.firstletter = "S";
        CityDao.insertIfAbsent(old);
        assertNotNull(CityDao.findByCityName("深圳"));
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), LocationChooseActivity.class).putExtra("_city_", "北京"));
        for (int i = 0; i < 30 && CityDao.findByCityName("深圳") != null; i++) {
            phone.settle(100);
        }
        assertNull(CityDao.findByCityName("深圳"));
        assertEquals("3", CityDao.findCityIdByName("广州"));
    }
}

package com.talravo.movie.home;

import com.talravo.movie.R;
import com.talravo.movie.host.Phone;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchHomeShot {
    @Test
    public void shot() throws Exception {
        Phone phone = new Phone();
        if (!phone.launchApp().isFinishing()) {
            phone.row("entryViewPager", 2);
            phone.current().findViewById(R.id.splash_bottom_btn_three).performClick();
        }
        phone.settle(4000);
        phone.screenshot(new File("target/screens/home.png"));
        System.out.println("TEXTS " + phone.visibleTexts());
        phone.current().getWindow().getDecorView().findViewById(R.id.main_frag_list_view).scrollBy(0, 0);
        ((android.widget.ListView) phone.find("main_frag_list_view")).setSelection(3);
        phone.settle(300);
        phone.screenshot(new File("target/screens/home2.png"));
    }
}

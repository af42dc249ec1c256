package com.talravo.movie.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.talravo.movie.activitys.MovieShareActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.models.UserTicketDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The order page's share to friends' circle (the intent NewOrderActivity builds): a chosen still is shared and the page closes. */
    @Test
    public void aChosenStillIsSharedAndTheSharePageCloses() {
        UserTicketDetailInfo ticket = new UserTicketDetailInfo();
        ticket.movieId = "1001";
        ticket.moviename = "星际归途";
        Phone phone = new Phone();
        Activity share = phone.launch(new Intent(RuntimeEnvironment.getApplication(), MovieShareActivity.class)
                .putExtra("userTicketDetailInfo", ticket).putExtra("share_type", 1));
        phone.settle(1500);
        assertFalse(share.isFinishing());
        phone.tap("pic_state");
        assertTrue(share.isFinishing());
    }

    /** The camera answers without its photo (as when the page was rebuilt while it was open): nothing is shared, the page stays. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a file that is not there decodes to nothing, as on a phone
    public void aCameraAnswerWithoutItsPhotoSharesNothing() {
        UserTicketDetailInfo ticket = new UserTicketDetailInfo();
        ticket.moviename = "星际归途";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Phone phone = new Phone();
        Activity share = phone.launch(new Intent(RuntimeEnvironment.getApplication(), MovieShareActivity.class)
                .putExtra("userTicketDetailInfo", ticket).putExtra("share_type", 1));
        phone.tap("open_camera");
        assertTrue(phone.handedOff().contains(MediaStore.ACTION_IMAGE_CAPTURE));
        shadowOf(share).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addCategory(Intent.CATEGORY_DEFAULT), Activity.RESULT_OK, null);
        assertFalse(share.isFinishing());
    }

    @Test
    public void withoutATicketTheSharePageCloses() {
        Activity share = new Phone().launch(new Intent(RuntimeEnvironment.getApplication(), MovieShareActivity.class));
        assertTrue(share.isFinishing());
    }
}

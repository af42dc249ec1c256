package com.talravo.movie.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.talravo.movie.activitys.VideoPlayActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.models.SimpleActivityItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Test
    public void aTrailerStartsPlayingAfterTheMobileNetworkIsAllowed() {
        SimpleActivityItem item = new SimpleActivityItem();
        item.videoUrl.add("http://127.0.0.1/video/trailer_1001_1.mp4");
        item.movieName = "星际归途";
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("model", item));
        phone.settle(300);
        phone.tap("custom_dialog_sure_button");
        VideoView video = (VideoView) phone.find("videoView");
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://127.0.0.1/video/trailer_1001_1.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}

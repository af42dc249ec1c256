package com.talravo.movie.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talravo.movie.activitys.CommentReplyActivity;
import com.talravo.movie.host.Phone;
import com.talravo.movie.host.StandInServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentReplyTest {

    /** The extras as the film lists send them: counts and the watched flag as text. */
    private Phone openComment() {
        Phone phone = new Phone();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), CommentReplyActivity.class)
                .putExtra("nickName", "路人甲").putExtra("isWatch", "1").putExtra("grade", "6.0")
                .putExtra("commentid", "9002").putExtra("context", "中段有点拖。").putExtra("relynum", "0")
                .putExtra("praisecount", "0").putExtra("userPraisecount", "0").putExtra("movieId", "1001")
                .putExtra("movieName", "星际归途"));
        phone.settle(1000);
        return phone;
    }

    @Test
    public void aReplyAndAPraiseShow() {
        Phone phone = openComment();
        assertTrue(phone.find("comment_reply_is_watch").isShown());
        phone.tap("comment_reply_praise_count_container");
        phone.settle(500);
        assertEquals("1", ((TextView) phone.find("comment_reply_comment_praise_count_view")).getText().toString());
        assertTrue(phone.find("comment_reply_praise_image").isSelected());
        phone.tap("comment_reply_praise_count_container"); // a second tap takes the praise back
        phone.settle(500);
        assertEquals("0", ((TextView) phone.find("comment_reply_comment_praise_count_view")).getText().toString());
        assertFalse(phone.find("comment_reply_praise_image").isSelected());

        reply(phone, "同感，节奏慢了");
        assertTrue(phone.visibleTexts().contains("同感，节奏慢了"));
        assertEquals("1", ((TextView) phone.find("comment_reply_comment_count_tv")).getText().toString());

        phone.back();
        phone = openComment();
        scrollToEnd(phone);
        assertTrue(phone.visibleTexts().contains("同感，节奏慢了"));
    }

    /** The first list load failed (the server out of reach); a reply sent once it is back shows in the list it reloads. */
    @Test
    public void aReplySentAfterTheListFailedToLoadShows() throws Exception {
        String server = StandInServer.start(new File("stubs/server/data.json")); // its own, so the reply stays out of other tests
        System.setProperty("movie.server.url", "http://127.0.0.1:1");
        Phone phone;
        try {
            phone = openComment();
        } finally {
            System.setProperty("movie.server.url", server);
        }
        reply(phone, "配乐很好");
        assertTrue(phone.visibleTexts().contains("配乐很好"));
    }

    /** Writes and sends a reply, then scrolls to the replies. */
    private static void reply(Phone phone, String text) {
        phone.tap("comment_reply_send_danmaku_btn");
        phone.type("reply_comment_et", text);
        phone.tap("reply_comment_send_btn");
        phone.settle(1000);
        scrollToEnd(phone);
    }

    /** The replies stand below the comment, out of the phone's screen. */
    private static void scrollToEnd(Phone phone) {
        ((View) phone.find("movie_comment_detail_list_view").getParent().getParent()).scrollTo(0, 10000);
        phone.settle(300);
    }
}

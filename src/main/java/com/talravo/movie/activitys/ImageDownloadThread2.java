/*
 * Downloads one image on a background thread and saves it through StagePhotoDetailActivity2. It
 * reports back to the activity's photoHandler with message codes: 101 after a save, and 998 for an
 * empty URL or any exception.
 */
package com.talravo.movie.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadThread2
        extends Thread {

    final StagePhotoDetailActivity2 activity;
    final String url;

    ImageDownloadThread2(
            final StagePhotoDetailActivity2 activity_,
            final String url_) {
        activity = activity_;
        url = url_;
    }

    @Override
    public void run() {

        try {
            if (TextUtils.isEmpty(url)) {
                final Message msg = new Message();
                msg.what = 998;
                activity.photoHandler.sendMessage(msg);
            } else {
                // The name is built by processString from the URL tail starting at its last slash.
                // It is worked out before connecting, so a URL with no slash throws here and ends
                // in the catch.
                final String imageFileName = StagePhotoDetailActivity2.processString(
                        url.substring(url.lastIndexOf("/"), url.length() - 1));
                final HttpURLConnection conn = (HttpURLConnection) (new URL(url).openConnection());
                conn.setRequestMethod("GET");
                // Only a read timeout of 5000 ms is set; connecting uses the default timeout.
                conn.setReadTimeout(5000);
                conn.setDoInput(true);

                final int responseCode = conn.getResponseCode();
                // Any response code other than 200 sends no message at all; the connection is just
                // closed.
                if (responseCode == 200) {
                    final InputStream is = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);

                    // saveBitmap receives whatever decodeStream returned, which is null when the
                    // stream is not a decodable image.
                    activity.saveBitmap(bitmap, imageFileName);
                    final Message msg = new Message();
                    msg.what = 101;
                    activity.photoHandler.sendMessage(msg);
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, becomes 998, the same code as
            // an empty URL.
            final Message msg = new Message();
            msg.what = 998;
            activity.photoHandler.sendMessage(msg);
        }
    }
}

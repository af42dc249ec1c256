/*
 * Downloads one stage image on a background thread and saves it through the detail activity,
 * reporting to stageHandler. It sends 101 after a saved image and 998 for an empty URL or any
 * exception. A response other than 200 sends no message at all.
 */
package com.talravo.movie.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

class ImageDownloadThread extends  Thread
{
    final MovieDetailActivity activity;
    final String url;
    ImageDownloadThread(MovieDetailActivity activity,String url)
    {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run()
    {
        try
        {
            if (TextUtils.isEmpty(url))
            {
                Message failedMsg = new Message();
                failedMsg.what = 998;
                activity.stageHandler.sendMessage(failedMsg);
            } else
            {
                // The file name is built from the URL's tail through processString before the
                // connection opens.
                String fileName = activity.processString(url.substring(url.lastIndexOf("/"), url.length() - 1));
                URL url0 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url0.openConnection();
                conn.setRequestMethod("GET");
                // A stalled read ends after 5 seconds with an exception, which the catch turns
                // into a 998 message.
                conn.setReadTimeout(5000);
                conn.setDoInput(true);
                if (conn.getResponseCode() == 200)
                {
                    Bitmap bitmap = BitmapFactory.decodeStream(conn
                            .getInputStream());
                    activity.saveBitmap(bitmap, fileName);
                    Message successMsg = new Message();
                    successMsg.what = 101;
                    activity.stageHandler.sendMessage(successMsg);
                }
                // The connection is closed on both the 200 and non-200 paths.
                conn.disconnect();
                
            }
           

        } catch (Exception e)
        {
            Message failedMsg = new Message();
            failedMsg.what = 998;
            activity.stageHandler.sendMessage(failedMsg);
            

        }
    }


}

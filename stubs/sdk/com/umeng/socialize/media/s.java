// Stand-in for the Umeng share SDK's Weibo share callback Activity base (not served by any registry): a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class s extends Activity {
}

// Stand-in for the Umeng share SDK's WeChat callback Activity base (not served by any registry): a plain Activity.
package com.umeng.socialize.h.b;

import android.app.Activity;

public class a_2 extends Activity {
}

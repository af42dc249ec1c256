// Stand-in for the Xiaomi account OAuth SDK's sign-in starter (not served by any registry): its sign-in is cancelled.
package com.xiaomi.account.openauth;

import android.app.Activity;

public class XiaomiOAuthorize {

    public l startGetAccessToken(Activity activity) {
        return new l();
    }
}

// Stand-in for the Xiaomi account OAuth SDK's pending sign-in (not served by any registry): always reports a cancelled sign-in.
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;

import java.io.IOException;

public class l {

    public Object a() throws IOException, OperationCanceledException, j {
        throw new OperationCanceledException("Xiaomi sign-in is not available");
    }
}

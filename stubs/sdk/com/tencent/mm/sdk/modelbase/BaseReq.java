// Stand-in for the WeChat open SDK (not served by any registry): a request WeChat sends to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}

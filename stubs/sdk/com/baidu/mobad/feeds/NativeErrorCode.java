// Stand-in for the Baidu Mobads native SDK (not served by any registry): why no ad came.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}

// Stand-in for the Baidu Mobads SDK (not served by any registry): splash ad events.
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}

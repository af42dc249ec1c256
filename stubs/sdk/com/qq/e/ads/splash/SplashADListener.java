// Stand-in for the Tencent GDT ads SDK (not served by any registry): splash ad events.
package com.qq.e.ads.splash;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();
}

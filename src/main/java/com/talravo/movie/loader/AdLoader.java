/*
 * Chooses between two ad networks by weighted random draw, then starts either a splash ad or a
 * native ad request with the chosen one. Results come back asynchronously through listener classes
 * that wrap the caller's SplashCallback or AdLoadCallback and forward SDK events to it. For
 * PROVIDER_NONE, or any other code, both load methods do nothing, so the callback is never called.
 */
package com.talravo.movie.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.SplashAd;
import com.talravo.movie.MyApplication;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.splash.SplashAD;

import java.util.Random;

public class AdLoader {
    public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    public static final String BAIDU_APP_KEY = "YOUR_BAIDU_APP_KEY";
    public static final String TENCENT_SPLASH_POS_ID = "YOUR_TENCENT_SPLASH_POS_ID";
    public static final String BAIDU_SPLASH_POS_ID = "YOUR_BAIDU_SPLASH_POS_ID";
    public static final String TENCENT_NATIVE_POS_ID = "YOUR_TENCENT_NATIVE_POS_ID";
    public static final String BAIDU_NATIVE_POS_ID = "YOUR_BAIDU_NATIVE_POS_ID";

    /**
     * Codes returned by pickRandomProvider and passed back into the load methods; onAdLoaded also
     * uses them to report which network produced the ads.
     */
    public static final int PROVIDER_TENCENT = 0;
    public static final int PROVIDER_BAIDU = 1;
    public static final int PROVIDER_NONE = 2;

    private SplashAD tencentSplash;
    private SplashAd baiduSplash;
    public interface SplashCallback {
        void onAdPresent();
        void onAdDismissed();
        void onAdFailed();
        void onAdNoAd();
        void onAdClicked();
    }

    /**
     * onAdLoaded receives a provider code plus the SDK's own ad list, so the receiver has to cast
     * ads according to that code.
     */
    public interface AdLoadCallback {
        void onAdFailed();
        void onAdLoaded(int provider, Object ads);
    }

    /**
     * Picks a provider with probability proportional to its weight, or PROVIDER_NONE when both
     * weights are zero. The draw ranges over 0 to sum-1: values below the first weight give
     * PROVIDER_TENCENT, and the rest give PROVIDER_BAIDU. For weights 3 and 1, nextInt(4) returns
     * 0, 1 or 2 for PROVIDER_TENCENT and 3 for PROVIDER_BAIDU. A zero weight makes that side's
     * range empty, so the other side always wins.
     */
    public static int pickRandomProvider(int weightedTencentAds, int weightedBaiduAds) {
        Random r = new Random();
        int providerCode = PROVIDER_NONE;
        if (weightedTencentAds != 0 || weightedBaiduAds != 0) {
            for (int j = 0; j < 10; j++) {
                int code = r.nextInt(weightedTencentAds + weightedBaiduAds);
                if (0 <= code && code <= weightedTencentAds - 1) {
                    providerCode = PROVIDER_TENCENT;
                    break;
                } else if (weightedTencentAds - 1 < code
                        && code <= weightedTencentAds + weightedBaiduAds - 1) {
                    providerCode = PROVIDER_BAIDU;
                    break;
                }
            }
        }
        return providerCode;
    }

    /**
     * Constructing the SDK splash object is what starts the ad. The instance is not stored, and
     * its events reach callback only through the wrapping listener.
     */
    public static void showSplashAd(int adProviderCode, Activity activity, ViewGroup adsParent, SplashCallback callback) {
        if (adProviderCode == PROVIDER_TENCENT) {
            new SplashAD(activity, adsParent, TENCENT_APP_ID, TENCENT_SPLASH_POS_ID,
                    new TencentSplashListener(callback), 4000);
        } else if (adProviderCode == PROVIDER_BAIDU) {
            new SplashAd(activity, adsParent, new BaiduSplashListener(callback), BAIDU_SPLASH_POS_ID, true);
        }
    }

    /**
     * Both networks load against the application context, not an activity. The result arrives
     * later through the wrapping listener as a list tagged with the provider code.
     */
    public static void loadNativeAds(int adProviderCode, AdLoadCallback callback) {

        if (adProviderCode == PROVIDER_TENCENT) {
            NativeAD nativeAd1 = new NativeAD(MyApplication.getContext(), TENCENT_APP_ID,
                    TENCENT_NATIVE_POS_ID, new TencentNativeListener(callback));
            nativeAd1.loadAD(10);

        } else if (adProviderCode == PROVIDER_BAIDU) {
            BaiduNative nativeAd = new BaiduNative(MyApplication.getContext(),
                    BAIDU_NATIVE_POS_ID, new BaiduNativeListener(callback));
            RequestParameters parameters = new RequestParameters.Builder().downloadAppConfirmPolicy(2).build();
            nativeAd.makeRequest(parameters);
        }
    }
}

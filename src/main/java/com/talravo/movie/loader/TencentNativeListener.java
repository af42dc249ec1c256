/*
 * Adapts the native-ad listener to AdLoader.AdLoadCallback. A loaded list is forwarded tagged
 * PROVIDER_TENCENT, while the no-ad event and per-ad errors both become onAdFailed with their
 * codes dropped. Status changes are ignored, and a null callback silences every event.
 */
package com.talravo.movie.loader;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

final class TencentNativeListener implements NativeAD.NativeAdListener {
    final AdLoader.AdLoadCallback callback ;

    TencentNativeListener(AdLoader.AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        if (callback != null)
            callback.onAdLoaded(AdLoader.PROVIDER_TENCENT, list);
    }

    @Override
    public void onNoAD(int i) {
        if (callback != null) {
            callback.onAdFailed();
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int i) {
        if (callback != null) {
            callback.onAdFailed();
        }
    }
}

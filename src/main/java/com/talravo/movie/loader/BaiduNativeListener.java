/*
 * Adapts the native-ad network listener to AdLoader.AdLoadCallback. A failure becomes onAdFailed
 * and the error code is dropped, while a successful load forwards the response list tagged
 * PROVIDER_BAIDU. A null callback turns both events into no-ops.
 */
package com.talravo.movie.loader;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

final class BaiduNativeListener implements BaiduNative.BaiduNativeNetworkListener {
    final AdLoader.AdLoadCallback  callback ;

    BaiduNativeListener(AdLoader.AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        if (callback != null) {
            callback.onAdFailed();
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (callback != null)
            callback.onAdLoaded(AdLoader.PROVIDER_BAIDU, list);
    }
}

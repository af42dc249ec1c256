// Stand-in for the Tencent GDT ads SDK (not served by any registry): one native ad (none is ever loaded).
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {

    String getTitle();

    String getDesc();

    String getImgUrl();

    String getIconUrl();

    void onExposured(View view);

    void onClicked(View view);
}

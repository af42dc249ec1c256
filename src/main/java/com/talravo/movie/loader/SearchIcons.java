/*
 * Maps the build's distribution channel code, read from ApiParams.getChannel(), to the drawable
 * for that channel's store badge. Codes are compared as exact strings against the eight constants.
 */
package com.talravo.movie.loader;

import com.talravo.movie.R;
import com.talravo.movie.api.ApiParams;

public class SearchIcons {
    private static final String CHANNEL_BAIDU = "10007";
    private static final String CHANNEL_QIHU360 = "10010";
    private static final String CHANNEL_HUAWEI = "10017";
    private static final String CHANNEL_PP = "10012";
    private static final String CHANNEL_SOGOU = "10018";
    private static final String CHANNEL_XIAOMI = "10056";
    private static final String CHANNEL_YINGYONGBAO = "10009";
    private static final String CHANNEL_LETV = "10051";

    public static int getSearchIconRes() {
        String channelCode = ApiParams.getChannel();
        // Checks each known channel in turn, and the first equal code wins. An unknown channel
        // returns -1, which is not a valid resource id, so callers must test for it before using
        // the result.
        return channelCode.equals(CHANNEL_BAIDU) ? R.mipmap.baidu_app_search_icon
                : channelCode.equals(CHANNEL_QIHU360) ? R.mipmap.qihu360_app_search_icon
                : channelCode.equals(CHANNEL_YINGYONGBAO) ? R.mipmap.yingyongbao_shoufa
                : channelCode.equals(CHANNEL_SOGOU) ? R.mipmap.sougou_shoufa
                : channelCode.equals(CHANNEL_XIAOMI) ? R.mipmap.mi_shoufa
                : channelCode.equals(CHANNEL_PP) ? R.mipmap.pp_market
                : channelCode.equals(CHANNEL_HUAWEI) ? R.mipmap.huawei_app_search_icon
                : channelCode.equals(CHANNEL_LETV) ? R.mipmap.market_letv : -1;
    }
}

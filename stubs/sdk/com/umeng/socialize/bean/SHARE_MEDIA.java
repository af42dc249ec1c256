// Stand-in for the Umeng share SDK (not served by any registry): the share platform type.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}

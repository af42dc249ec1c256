// Stand-in for the QQ connect SDK (not served by any registry): holds the session values the app sets; signs nobody in.
package com.tencent.tauth;

public class Tencent {

    private String openId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }
}

package com.talravo.movie.ext.channel;

import java.io.Serializable;

public class LoginParams implements Serializable {

    public int channelType = -1;
    public String clientId;
    public String clientSecret;
    public String redirectUri;
    public String scope;
    public long expireMillis = 840 * 1000l;

    public static LoginParams create(int channelType, String clientId, String clientSecret,
                                     String redirectUri, String scope) {
        LoginParams params = new LoginParams();
        params.channelType = channelType;
        params.clientId = clientId;
        params.clientSecret = clientSecret;
        params.redirectUri = redirectUri;
        params.scope = scope;
        if (channelType == 3) {
            params.expireMillis = 840 * 1000l;
        } else if (channelType == 1) {
            params.expireMillis = 840 * 1000l;
        }
        return params;
    }
}

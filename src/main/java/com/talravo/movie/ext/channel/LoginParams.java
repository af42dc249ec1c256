package com.talravo.movie.ext.channel;

import java.io.Serializable;

public class LoginParams implements Serializable {

    public int typeId = -1;
    public String name;
    public String icon;
    public String accountLabel;
    public String iconUrl;
    public long expireMillis = 840 * 1000l;

    public static LoginParams create(int channelType, String typeName, String icon,
                                     String subTypeName, String subIconUrl) {
        LoginParams params = new LoginParams();
        params.typeId = channelType;
        params.name = typeName;
        params.icon = icon;
        params.accountLabel = subTypeName;
        params.iconUrl = subIconUrl;
        if (channelType == 3) {
            params.expireMillis = 840 * 1000l;
        } else if (channelType == 1) {
            params.expireMillis = 840 * 1000l;
        }
        return params;
    }
}

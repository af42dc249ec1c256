// Stand-in for the WeChat open SDK (not served by any registry): the command types the app compares.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_SENDMESSAGE_TO_WX = 2;

    int COMMAND_PAY_BY_WX = 5;
}

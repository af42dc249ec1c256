// Stand-in for the QQ connect SDK (not served by any registry): the sign-in result listener.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

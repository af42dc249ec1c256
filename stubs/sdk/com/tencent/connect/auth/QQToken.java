// Stand-in for the QQ connect SDK (not served by any registry): the signed-in session.
package com.tencent.connect.auth;

public class QQToken {
}

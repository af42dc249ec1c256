// Stand-in for the Xiaomi account OAuth SDK's sign-in result (not served by any registry).
package com.xiaomi.account.openauth;

public class o {
}

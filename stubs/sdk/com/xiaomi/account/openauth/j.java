// Stand-in for the Xiaomi account OAuth SDK's sign-in error (not served by any registry).
package com.xiaomi.account.openauth;

public class j extends Exception {
}

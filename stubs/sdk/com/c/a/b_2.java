// Stand-in for the analytics SDK's obfuscated page-tracking class (not served by any registry): records nothing.
package com.c.a;

public class b_2 {

    public static void a(String page) {
    }

    public static void b(String page) {
    }
}

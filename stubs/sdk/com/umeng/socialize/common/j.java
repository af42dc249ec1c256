// Stand-in for the Umeng share SDK's settings holder (not served by any registry): keeps the value set, uses it nowhere.
package com.umeng.socialize.common;

public class j {

    public static String u;
}

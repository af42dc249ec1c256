/*
 * Static fields holding danmaku state, read and written directly without any instance.
 */
package com.talravo.movie.models;

public class DanmakuData {
    public static String comment;
    public static int net;//网络弹幕
    public static int local;//本地弹幕
}

package com.talravo.movie.utils;

/**
 * Number parsing of server text; null, empty or unparsable text gives 0.
 */
public class StringParser {

    private StringParser() {
    }

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }
}

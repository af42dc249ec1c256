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

    /**
     * A count as the film lists show one: under 10000 as it is, else in ten-thousands with one
     * decimal ("123456" gives "12.3").
     */
    public static String formatCount(String value) {
        String count = String.valueOf(toInt(value));
        if (count.length() < 5) {
            return count;
        }
        int index = count.length() - 4;
        return count.substring(0, index) + "." + count.substring(index, index + 1);
    }

    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }
}

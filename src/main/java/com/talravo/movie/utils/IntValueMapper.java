package com.talravo.movie.utils;

public class IntValueMapper {

    private IntValueMapper() {
    }

    /**
     * Returns the value unchanged: ApiTask writes its GET cache under this value and reads it back
     * under the plain API code, so both keys must print the same.
     */
    public static int mapScaleValue(int value) {
        return value;
    }
}

package com.talravo.movie.utils;

/**
 * Maps the characters of a hidden string (MyApplication passes R.string.apple_key_store and
 * RequestHelper's scrambled constant). The character table is not part of this code, so
 * transliterate returns its input unchanged and nothing is decoded here.
 */
public class CharClassifier {

    private static CharClassifier instance;

    private CharClassifier() {
    }

    public static synchronized CharClassifier getInstance() {
        if (instance == null) {
            instance = new CharClassifier();
        }
        return instance;
    }

    public String transliterate(String text) {
        return text;
    }
}

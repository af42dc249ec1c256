package com.talravo.movie.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 搜索历史: the latest words first, without repeats, at most MAX_WORDS, kept in PreferenceUtils.
 */
public class SearchHistoryManager {

    private static final String KEY_WORDS = "search_history_words";
    private static final int MAX_WORDS = 10;

    private static SearchHistoryManager instance;

    private SearchHistoryManager() {
    }

    public static synchronized SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    public ArrayList<String> getWords() {
        ArrayList<String> words = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(PreferenceUtils.getString(KEY_WORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return words;
    }

    public void addWord(String word) {
        ArrayList<String> words = getWords();
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX_WORDS) {
            words.remove(words.size() - 1);
        }
        PreferenceUtils.setString(KEY_WORDS, new JSONArray(words).toString());
    }

    public void clearWords() {
        PreferenceUtils.remove(KEY_WORDS);
    }
}

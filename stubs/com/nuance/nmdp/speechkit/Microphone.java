package com.nuance.nmdp.speechkit;

import java.util.ArrayList;
import java.util.List;

/**
 * The SpeechKit stand-in's microphone, found only in the stand-in: a test or the start says here
 * the phrase that the next recording hears.
 */
public class Microphone {
    private static final List<String> phrases = new ArrayList<>();

    public static synchronized void say(String phrase) {
        phrases.add(phrase);
    }

    /**
     * Everything said since the last recording ended.
     */
    static synchronized List<String> hear() {
        List<String> heard = new ArrayList<>(phrases);
        phrases.clear();
        return heard;
    }
}

package com.nuance.nmdp.speechkit;

import java.util.List;

/**
 * Stand-in for SpeechKit's recognition results: one result for each phrase heard.
 */
public class Recognition {
    private final List<String> texts;

    Recognition(List<String> texts) {
        this.texts = texts;
    }

    public int getResultCount() {
        return texts.size();
    }

    public Result getResult(int index) {
        return new Result(texts.get(index));
    }

    public static class Result {
        private final String text;

        Result(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}

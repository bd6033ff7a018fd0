package com.nuance.nmdp.speechkit;

/**
 * Stand-in for SpeechKit's prompt (a sound or a vibration around recording); it plays nothing.
 */
public class Prompt {

    Prompt() {
    }

    public static Prompt vibration(int milliseconds) {
        return new Prompt();
    }
}

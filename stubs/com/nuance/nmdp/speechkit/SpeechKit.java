package com.nuance.nmdp.speechkit;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for Nuance SpeechKit, which cannot be had. It reaches no recognition server: its
 * recognisers hear what was said through {@link Microphone}. Only the members the app calls.
 */
public class SpeechKit {

    private SpeechKit() {
    }

    public static SpeechKit initialize(Context context, String appId, String host, int port,
                                       boolean ssl, byte[] applicationKey) {
        return new SpeechKit();
    }

    public void connect() {
    }

    public Prompt defineAudioPrompt(int resourceId) {
        return new Prompt();
    }

    public void setDefaultRecognizerPrompts(Prompt recordingStart, Prompt recordingStop,
                                            Prompt result, Prompt error) {
    }

    public Recognizer createRecognizer(String type, int endOfSpeechDetection, String language,
                                       Recognizer.Listener listener, Handler handler) {
        return new Recognizer(listener, handler);
    }

    public void release() {
    }
}

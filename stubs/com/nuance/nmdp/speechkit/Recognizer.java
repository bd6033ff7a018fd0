package com.nuance.nmdp.speechkit;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for SpeechKit's recogniser: a recording lasts RECORDING_MILLIS (or until
 * stopRecording), then its results are exactly the phrases said to {@link Microphone}, or an
 * error when nothing was said. Callbacks come on the given Handler, or on the main thread.
 */
public class Recognizer {
    public static final long RECORDING_MILLIS = 2000;

    public interface Listener {
        void onRecordingBegin(Recognizer recognizer);

        void onRecordingDone(Recognizer recognizer);

        void onError(Recognizer recognizer, SpeechError error);

        void onResults(Recognizer recognizer, Recognition results);
    }

    private final Listener listener;
    private final Handler handler;
    private final Runnable end = this::end;
    private boolean finished;

    Recognizer(Listener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public void start() {
        handler.post(() -> {
            if (!finished) {
                listener.onRecordingBegin(this);
            }
        });
        handler.postDelayed(end, RECORDING_MILLIS);
    }

    public void stopRecording() {
        handler.removeCallbacks(end);
        handler.post(end);
    }

    public void cancel() {
        finished = true;
        handler.removeCallbacks(end);
    }

    private void end() {
        if (finished) {
            return;
        }
        finished = true;
        listener.onRecordingDone(this);
        List<String> heard = Microphone.hear();
        if (heard.isEmpty()) {
            listener.onError(this, new SpeechError("No speech was heard.", "Speak after the beep."));
        } else {
            listener.onResults(this, new Recognition(heard));
        }
    }
}

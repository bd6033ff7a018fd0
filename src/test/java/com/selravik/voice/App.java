package com.selravik.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nuance.nmdp.speechkit.Microphone;
import com.selravik.voice.constant.Constants;
import com.selravik.voice.translate.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import translateserver.TranslateServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its launcher does, with the translation stand-in server on this machine.
 */
public final class App {
    /**
     * Shared by all tests in the JVM; started once and not stopped here.
     */
    private static TranslateServer server;

    private App() {
    }

    /**
     * Starts the stand-in server once and points the app's translation setting at it.
     */
    public static void useStandInServer() throws IOException {
        if (server == null) {
            server = TranslateServer.start();
        }
        // Set on every call, so the property points at the server even if it was changed after the
        // start.
        System.setProperty(Constants.TRANSLATE_URL_PROPERTY, server.url());
    }

    /**
     * Launches the MAIN/LAUNCHER activity from the launcher intent and lets the splash pass.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws Exception {
        useStandInServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is named by the manifest's launcher entry, so the test follows whatever
        // activity is declared there.
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        Activity activity = controller.get();
        // waitUntil drives the main looper, so the splash's delayed steps run before the speak
        // button is looked for.
        waitUntil(() -> activity.findViewById(R.id.btn_speak) != null);
        return controller;
    }

    /**
     * Says the phrase to the stand-in microphone, presses speak and waits for the result box.
     */
    public static void speak(Activity activity, String phrase) throws InterruptedException {
        Microphone.say(phrase);
        activity.findViewById(R.id.btn_speak).performClick();
        // A non-empty result box marks the end of recognition and translation.
        waitUntil(() -> text(activity, R.id.txt_result).length() > 0);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main thread's queue, its clock and real time forward until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 100 ms looper time plus 10 ms real sleep: 20 s of looper time, about 2 s
        // of wall time.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real sleep lets off-thread work, such as the HTTP request, move on.
            Thread.sleep(10);
        }
        fail("timed out");
    }
}

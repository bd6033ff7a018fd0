package com.selravik.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;

import com.selravik.voice.constant.Constants;
import com.selravik.voice.translate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import translateserver.TranslateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeakTranslateTest {
    private Context context;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        activity = App.launch().get();
    }

    @Test
    public void spokenPhraseIsRecognisedAndTranslated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        App.speak(activity, "xin chào");

        assertEquals("xin chào", App.text(activity, R.id.txt_speech_input));
        assertEquals("[vi-en] xin chào", App.text(activity, R.id.txt_result));
        assertEquals("", App.text(activity, R.id.txt_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.option_layout).getVisibility());
    }

    @Test
    public void recordingStartsOnceThePermissionIsGranted() throws Exception {
        activity.findViewById(R.id.btn_speak).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        assertEquals("", App.text(activity, R.id.txt_status));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(context.getString(R.string.listening_status), App.text(activity, R.id.txt_status));
    }

    @Test
    public void checkedMistakesShowTheirMessages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_speak).performClick();
        assertEquals(context.getString(R.string.network_error_alert), ShadowToast.getTextOfLatestToast());
        assertEquals("", App.text(activity, R.id.txt_status));

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        ((Spinner) activity.findViewById(R.id.destination_language_spinner)).setSelection(1);
        activity.findViewById(R.id.btn_speak).performClick();
        assertEquals(context.getString(R.string.equal_language_alert), ShadowToast.getTextOfLatestToast());
        assertEquals("", App.text(activity, R.id.txt_status));

        ((Spinner) activity.findViewById(R.id.destination_language_spinner)).setSelection(0);
        activity.findViewById(R.id.btn_speak).performClick();
        App.waitUntil(() -> App.text(activity, R.id.txt_result).length() > 0);
        assertEquals(context.getString(R.string.recognize_error_message), App.text(activity, R.id.txt_speech_input));
        assertTrue(App.text(activity, R.id.txt_result).startsWith("No speech was heard."));
    }

    @Test
    public void failedTranslationTellsTheUser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TranslateServer stopped = TranslateServer.start();
        stopped.stop();
        System.setProperty(Constants.TRANSLATE_URL_PROPERTY, stopped.url());

        com.nuance.nmdp.speechkit.Microphone.say("xin chào");
        activity.findViewById(R.id.btn_speak).performClick();
        String failed = context.getString(R.string.translate_error_alert);
        App.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", App.text(activity, R.id.txt_result));
        assertEquals(View.GONE, activity.findViewById(R.id.option_layout).getVisibility());
    }
}

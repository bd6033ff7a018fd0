/*
 * Robolectric tests of the actions on a translation result: copy, image search, pin, and the
 * WordHelper queries that pinning relies on. Each test grants recording permission and launches
 * through App.launch. App.speak hands a phrase to Microphone.say and waits until the result box
 * has text. Results follow the default vi to en pair, so "xin chào" translates to "[vi-en] xin
 * chào".
 */
package com.selravik.voice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.nuance.nmdp.speechkit.Microphone;
import com.selravik.voice.helper.WordHelper;
import com.selravik.voice.object.PinObject;
import com.selravik.voice.translate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActionsTest {
    private Application context;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = App.launch().get();
    }

    @Test
    public void copyPutsTheTranslationOnTheClipboard() throws Exception {
        App.speak(activity, "xin chào");
        activity.findViewById(R.id.btn_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[vi-en] xin chào", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(R.string.copy_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpensTheBrowserOrSaysThereIsNone() throws Exception {
        App.speak(activity, "xin chào");
        activity.findViewById(R.id.btn_search).performClick();

        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The query is the translation percent-encoded as UTF-8, with fixed tbm=isch and hl=en
        // parameters around it. Brackets become %5B and %5D, spaces %20 and à %C3%A0.
        assertEquals(Uri.parse("https://www.google.com/search?tbm=isch&q=%5Bvi-en%5D%20xin%20ch%C3%A0o&hl=en"),
                intent.getData());

        // checkActivities(true) makes startActivity throw when no activity can handle the intent.
        // The app must catch that and show the no-browser toast.
        shadowOf(context).checkActivities(true);
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(context.getString(R.string.no_browser_alert), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinStoresThePhraseOnceAndRefusesTheSameAgain() throws Exception {
        App.speak(activity, "xin chào");
        activity.findViewById(R.id.btn_pin).performClick();
        assertEquals(context.getString(R.string.pin_success_alert), ShadowToast.getTextOfLatestToast());

        // A second pin of the same phrase, meaning and languages is refused, and the database
        // still holds a single row.
        activity.findViewById(R.id.btn_pin).performClick();
        assertEquals(context.getString(R.string.word_exist_alert), ShadowToast.getTextOfLatestToast());

        ArrayList<PinObject> words = new WordHelper(context).getWords();
        assertEquals(1, words.size());
        assertEquals("xin chào", words.get(0).getKeyWord());
        assertEquals("[vi-en] xin chào", words.get(0).getMeaning());
        // The languages are stored by display name, Vietnamese and English, not by code.
        assertEquals("Vietnamese", words.get(0).getOriginLanguage());
        assertEquals("English", words.get(0).getDestLanguage());
    }

    @Test
    public void nothingIsCopiedSearchedOrPinnedWhileTheResultIsEmpty() {
        // Before any speech the result is empty, so each button must do nothing: no clip, no
        // started activity and no stored phrase.
        activity.findViewById(R.id.btn_copy).performClick();
        activity.findViewById(R.id.btn_search).performClick();
        activity.findViewById(R.id.btn_pin).performClick();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(shadowOf(context).getNextStartedActivity());
        assertTrue(new WordHelper(context).getWords().isEmpty());
    }

    @Test
    public void aFailedRecognitionIsNeitherCopiedNorPinned() throws Exception {
        // The paused executor holds every translation task until runAll, so a result can be made
        // to arrive late.
        PausedExecutorService translations = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(translations);
        Microphone.say("xin chào");
        View speak = activity.findViewById(R.id.btn_speak);
        // After this round, the first phrase's translation task waits in the paused executor
        // without running.
        speak.performClick();
        speak.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The user speaks again, says nothing, and the first phrase's translation arrives after.
        speak.performClick();
        speak.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Running the queued task now delivers the older translation after the empty second
        // recognition, and the option row stays visible.
        translations.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.option_layout).getVisibility());

        // Copy and pin must both refuse, because the latest recognition failed even though an
        // older translation arrived.
        activity.findViewById(R.id.btn_copy).performClick();
        activity.findViewById(R.id.btn_pin).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        assertTrue(new WordHelper(context).getWords().isEmpty());
    }

    @Test
    public void wordHelperMatchesAllFourFieldsAndDeletesOnlyItsRow() {
        WordHelper helper = new WordHelper(context);
        // insertNewWord returns the new row id as a long, which is narrowed to int for delete to
        // match PinObject's int id.
        long first = helper.insertNewWord(new PinObject("hello", "xin chào", "English", "Vietnamese"));
        helper.insertNewWord(new PinObject("bye", "tạm biệt", "English", "Vietnamese"));

        // isExist matches only when the key word, meaning and both languages all equal a stored
        // row, so changing any one field gives false.
        assertTrue(helper.isExist(new PinObject("hello", "xin chào", "English", "Vietnamese")));
        assertFalse(helper.isExist(new PinObject("hi", "xin chào", "English", "Vietnamese")));
        assertFalse(helper.isExist(new PinObject("hello", "chào", "English", "Vietnamese")));
        assertFalse(helper.isExist(new PinObject("hello", "xin chào", "French", "Vietnamese")));
        assertFalse(helper.isExist(new PinObject("hello", "xin chào", "English", "German")));

        // Deleting by the first row's id must leave the other phrase untouched.
        helper.delete((int) first);
        ArrayList<PinObject> words = helper.getWords();
        assertEquals(1, words.size());
        assertEquals("bye", words.get(0).getKeyWord());
    }
}

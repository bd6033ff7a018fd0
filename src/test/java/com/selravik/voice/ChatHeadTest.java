/*
 * Robolectric tests for quick translate: when Back starts the chat-head service, what the head
 * does in the window manager, and how the quick-translate dialog behaves. Translation goes to the
 * local server that App.useStandInServer starts. That server answers with the language pair in
 * brackets followed by the phrase.
 */
package com.selravik.voice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.selravik.voice.helper.WordHelper;
import com.selravik.voice.service.ChatHeadService;
import com.selravik.voice.translate.QuickTranslateActivity;
import com.selravik.voice.translate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatHeadTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void backStartsTheHeadOnlyWhenOverlaysAreAllowedAndQuickTranslateIsOn() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // With overlays allowed and no stored preference, quick translate defaults to on, so Back
        // must start ChatHeadService.
        App.launch().get().onBackPressed();
        assertEquals(ChatHeadService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());

        // Turning the preference off must keep the service from starting, even though overlays are
        // still allowed.
        context.getSharedPreferences(context.getString(R.string.preference_name), 0).edit()
                .putBoolean(context.getString(R.string.quick_translate_enabled_key), false).commit();
        App.launch().get().onBackPressed();
        assertNull(shadowOf(context).getNextStartedService());

        // Clearing the preferences restores the default-on setting, so in this last case the
        // overlay permission alone keeps anything from starting.
        context.getSharedPreferences(context.getString(R.string.preference_name), 0).edit().clear().commit();
        ShadowSettings.setCanDrawOverlays(false);
        App.launch().get().onBackPressed();
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void headOpensTheDialogAndGoesWithTheService() {
        // create() runs onCreate, which must add exactly one view with the overlay window type;
        // the assertion needs the test runtime to report an SDK level of O or higher.
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class).create();
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windowManager.getViews();
        assertEquals(1, views.size());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).type);

        // Clicking the head must start QuickTranslateActivity with FLAG_ACTIVITY_NEW_TASK set.
        views.get(0).performClick();
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(QuickTranslateActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Destroying the service must take the head back out of the window manager.
        service.destroy();
        assertTrue(windowManager.getViews().isEmpty());
    }

    @Test
    public void dialogTranslatesAndPinsAndATapAboveClosesIt() throws Exception {
        Activity dialog = Robolectric.buildActivity(QuickTranslateActivity.class).setup().get();
        App.waitUntil(() -> dialog.findViewById(R.id.btn_speak) != null);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_overflow).getVisibility());

        // The translation URL is read only when a request is built, so pointing it at the local
        // server after the dialog is set up is enough.
        App.useStandInServer();
        App.speak(dialog, "bonjour");
        // The default pair is vi to en, so the reply is prefixed with [vi-en].
        assertEquals("[vi-en] bonjour", App.text(dialog, R.id.txt_result));
        dialog.findViewById(R.id.btn_pin).performClick();
        // The pinned phrase is read back from the database through WordHelper, not from the
        // screen.
        assertEquals("bonjour", new WordHelper(context).getWords().get(0).getKeyWord());

        dialog.findViewById(R.id.dialog_top).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void openingTheFullAppFinishesTheDialog() throws Exception {
        Activity dialog = Robolectric.buildActivity(QuickTranslateActivity.class).setup().get();
        // Launching the full app must finish a quick-translate dialog that is still open.
        App.launch();
        assertTrue(dialog.isFinishing());
    }
}

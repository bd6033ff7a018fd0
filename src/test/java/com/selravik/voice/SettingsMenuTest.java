package com.selravik.voice;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.selravik.voice.fragment.WordFragment;
import com.selravik.voice.translate.PinActivity;
import com.selravik.voice.translate.R;
import com.selravik.voice.translate.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    @Test
    public void overflowMenuItemsOpenPinnedWordsAndSettings() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Activity activity = App.launch().get();
        View overflow = activity.findViewById(R.id.btn_overflow);
        assertEquals(View.VISIBLE, overflow.getVisibility());
        WordFragment fragment = (WordFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        PopupMenu menu = new PopupMenu(activity, overflow);
        menu.inflate(R.menu.main);

        fragment.onMenuItemClick(menu.getMenu().findItem(R.id.action_pin));
        assertEquals(PinActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        fragment.onMenuItemClick(menu.getMenu().findItem(R.id.action_setting));
        assertEquals(SettingsActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingTurnsQuickTranslateOffAndOn() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.preference_name), 0);
        String key = activity.getString(R.string.quick_translate_enabled_key);
        View check = activity.findViewById(R.id.check_quick_translate);

        check.performClick();
        assertFalse(preferences.getBoolean(key, true));
        check.performClick();
        assertTrue(preferences.getBoolean(key, false));
    }
}

/*
 * Robolectric tests of the main screen after a launch from the launcher intent. They cover what
 * the first run stores, the pager, the two language spinners and the swap button.
 */
package com.selravik.voice;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Spinner;

import com.selravik.voice.object.LanguageObject;
import com.selravik.voice.translate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsSplashThenWordPageWithLanguagesAndPager() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String preferences = context.getString(R.string.preference_name);
        String firstTimeKey = context.getString(R.string.is_firs_time_key);
        assertFalse(context.getSharedPreferences(preferences, 0).contains(firstTimeKey));

        Activity activity = App.launch().get();

        // Reading the key with a default of true means the check passes only if the launch stored
        // false under it.
        assertFalse(context.getSharedPreferences(preferences, 0).getBoolean(firstTimeKey, true));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.circle_indicator).isShown());
        Spinner origin = (Spinner) activity.findViewById(R.id.origin_language_spinner);
        Spinner dest = (Spinner) activity.findViewById(R.id.destination_language_spinner);
        // The two spinners have different lengths, five origin and six destination languages, and
        // they start on vi_VN and en_US.
        assertEquals(5, origin.getCount());
        assertEquals(6, dest.getCount());
        assertEquals("vi_VN", ((LanguageObject) origin.getSelectedItem()).getCode());
        assertEquals("en_US", ((LanguageObject) dest.getSelectedItem()).getCode());
    }

    @Test
    public void swapExchangesTheTwoPositions() throws Exception {
        Activity activity = App.launch().get();
        Spinner origin = (Spinner) activity.findViewById(R.id.origin_language_spinner);
        Spinner dest = (Spinner) activity.findViewById(R.id.destination_language_spinner);
        // The swap exchanges positions, not items. The origin's default position 1 goes to the
        // destination and the chosen 3 comes to the origin, even though the two lists differ in
        // length.
        dest.setSelection(3);

        activity.findViewById(R.id.btn_inverse).performClick();

        assertEquals(3, origin.getSelectedItemPosition());
        assertEquals(1, dest.getSelectedItemPosition());
    }
}

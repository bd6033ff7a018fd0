/*
 * Robolectric tests of the pinned-phrases screen. In the first test, phrases are seeded through
 * WordHelper before PinActivity starts and then unpinned one by one through each row's button
 * until the empty message replaces the list. In the second, an empty database shows the message at
 * once, and the toolbar's up button closes the activity.
 */
package com.selravik.voice;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selravik.voice.helper.WordHelper;
import com.selravik.voice.object.PinObject;
import com.selravik.voice.translate.PinActivity;
import com.selravik.voice.translate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {

    @Test
    public void pinnedWordsAreListedAndUnpinnedDownToTheEmptyMessage() {
        Context context = RuntimeEnvironment.getApplication();
        WordHelper helper = new WordHelper(context);
        helper.insertNewWord(new PinObject("hello", "xin chào", "English", "Vietnamese"));
        helper.insertNewWord(new PinObject("bye", "au revoir", "English", "French"));

        Activity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Idling the main looper lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        // The phrase inserted first must appear in row 0.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("hello", ((TextView) first.findViewById(R.id.txt_key_word)).getText().toString());
        assertEquals("xin chào", ((TextView) first.findViewById(R.id.txt_meaning)).getText().toString());

        first.findViewById(R.id.btn_unpin).performClick();
        // The adapter count drops at once because PinAdapter removes the row before calling the
        // listener, and the database row must be gone too.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("bye", helper.getWords().get(0).getKeyWord());
        // One phrase is left, so the empty message stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_words).getVisibility());

        // Idling again lets the RecyclerView lay out after the removal, so a holder can be found
        // for the remaining row at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_unpin).performClick();
        assertTrue(helper.getWords().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_words).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void emptyListShowsTheMessageAndBackLeaves() {
        Activity activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_words).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The up button is reached as an ImageButton child of the toolbar, and clicking it must
        // finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}

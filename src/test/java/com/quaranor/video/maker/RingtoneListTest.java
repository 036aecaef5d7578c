/*
 * Runs the music picker against TestMedia's media store. With no rows it shows the empty text and
 * hides the list. With three rows it lists their titles in descending order, and a tap stores that
 * row's path and duration in AppHelper, sets RESULT_OK and finishes.
 */
package com.quaranor.video.maker;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {

    /** Starts the list and waits for its background load. */
    static RingtoneListActivity Open() throws InterruptedException {
        RingtoneListActivity list = Robolectric.setupActivity(RingtoneListActivity.class);
        View avi = list.findViewById(R.id.avi);
        // Loading runs in the background; this polls at most 200 rounds of 20 ms until the loading
        // indicator is no longer visible.
        for (int i = 0; i < 200 && avi.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    @Test
    public void showsMusicByTitleDescendingAndReturnsTheTappedOne() throws Exception {
        // Installed before opening so the picker's query reaches TestMedia's empty table.
        TestMedia.Install();
        RingtoneListActivity list = Open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.emty_text).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.recyclerview_audio_list).getVisibility());

        // Add writes through the video uri, but TestMedia keeps a single table, so the audio query
        // still sees these rows.
        TestMedia.Add("/music/alpha.mp3", "Alpha", 1000);
        TestMedia.Add("/music/zulu.mp3", "Zulu", 2000);
        TestMedia.Add("/music/mike.mp3", "Mike", 3000);
        // A new activity is opened so the added rows are loaded.
        list = Open();
        RecyclerView grid = list.findViewById(R.id.recyclerview_audio_list);
        String titles = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles += ((TextView) grid.getChildAt(i).findViewById(R.id.audio_name)).getText() + " ";
        }
        // Descending order by title: Zulu, Mike, Alpha, which differs from both insertion order
        // and duration order.
        assertEquals("Zulu Mike Alpha ", titles);

        // Child 1 is Mike, so its path and 3000 ms duration are what must be stored.
        grid.getChildAt(1).findViewById(R.id.menu_item_card_view).performClick();
        assertEquals("/music/mike.mp3", AppHelper.selected_audiopath);
        assertEquals(3000, AppHelper.selected_audioduration);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}

/*
 * Checks that the edit list shows five rows and that tapping each opens its own editor, in the
 * order given.
 */
package com.quaranor.video.maker;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditListTest {

    @Test
    public void eachRowOpensItsEditor() {
        EditListActivity list = Robolectric.setupActivity(EditListActivity.class);
        // Runs pending main-thread work so the rows exist before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        Class<?>[] editors = {Edit_Motion_Activity.class, Edit_Size_Activity.class, Edit_Audio_Activity.class, Edit_Format_Activity.class, Edit_Other_Activity.class};
        // Exactly one row per editor.
        assertEquals(editors.length, rows.getChildCount());
        for (int i = 0; i < editors.length; i++) {
            rows.getChildAt(i).findViewById(R.id.main_item).performClick();
            // Each tap must start the matching editor as the next started activity.
            assertEquals(editors[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

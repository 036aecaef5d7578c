/*
 * Cuts a one-second range out of a two-second clip to MP4 and to GIF, then checks both lengths,
 * the GIF header, and that the preview screen shows the GIF. It also checks that empty, reversed
 * or too-long ranges start nothing.
 */
package com.quaranor.video.maker;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditOtherTest {

    /**
     * Created on the first Range call; JUnit builds a new test instance for each test, so each
     * test sets up its own editor.
     */
    private Edit_Other_Activity editor;

    private void Range(String start, String end) {
        if (editor == null) {
            TestMedia.Install();
            editor = Robolectric.setupActivity(Edit_Other_Activity.class);
            TestMedia.Pick(editor, TestMedia.Clip("in.mp4", 2, true));
        }
        ((EditText) editor.findViewById(R.id.edt_start)).setText(start);
        ((EditText) editor.findViewById(R.id.edt_end)).setText(end);
    }

    @Test
    public void cutAndGifOfOneSecond() throws Exception {
        Range("0.5", "1.5");
        String cut = TestMedia.Run(editor, R.id.txt_cut).getStringExtra("filepath");
        assertTrue(cut.matches(".*/cut_\\d+\\.mp4"));
        assertEquals(1.0, VideoEngine.Duration(cut), 0.15);

        Intent preview = TestMedia.Run(editor, R.id.txt_gif);
        String gif = preview.getStringExtra("filepath");
        assertTrue(gif.matches(".*/gif_\\d+\\.gif"));
        // GIF files begin with the ASCII bytes GIF8, whichever GIF version follows.
        byte[] head = new byte[4];
        new FileInputStream(gif).read(head);
        assertEquals("GIF8", new String(head, "US-ASCII"));
        assertEquals(1.0, VideoEngine.Duration(gif), 0.15);

        PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.gif_layout).getVisibility());
        ImageView img_gif = shown.findViewById(R.id.img_gif);
        // Waits up to 100 rounds of 50 ms, 5 s in all, idling the main looper each time so work
        // posted to the main thread runs.
        for (int i = 0; i < 100 && img_gif.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(img_gif.getDrawable());
    }

    @Test
    public void badRangeRunsNothing() throws Exception {
        // The ranges are equal ends, a start after the end, and an end of 3 s past the 2 s clip;
        // each must be refused for both cut and GIF.
        for (String[] range : new String[][]{{"1", "1"}, {"1.5", "0.5"}, {"0", "3"}}) {
            Range(range[0], range[1]);
            assertNull(TestMedia.Run(editor, R.id.txt_cut));
            assertNull(TestMedia.Run(editor, R.id.txt_gif));
            assertTrue(ShadowToast.getTextOfLatestToast().contains("within the video"));
        }
    }
}

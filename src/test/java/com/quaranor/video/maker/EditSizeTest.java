/*
 * Compresses one clip at the high, medium and low levels and checks that file size rises in that
 * order and stays below the input size. It also checks that the low choice is remembered and
 * highlighted on a new screen, and that the compress list shows the three files.
 */
package com.quaranor.video.maker;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.quaranor.video.maker.fragment.Compress_video_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditSizeTest {

    @Test
    public void highestCompressionGivesSmallestFileListedUnderCompress() throws Exception {
        TestMedia.Install();
        String input = TestMedia.Clip("in.mp4", 2, true);
        Edit_Size_Activity editor = Robolectric.setupActivity(Edit_Size_Activity.class);
        TestMedia.Pick(editor, input);
        Set<String> outputs = new HashSet<>();
        long previous = 0;
        for (int level : new int[]{R.id.tvHigh, R.id.tvMedium, R.id.tvLow}) {
            editor.findViewById(level).performClick();
            File output = new File(TestMedia.Run(editor, R.id.txt_save).getStringExtra("filepath"));
            assertTrue(output.getName().startsWith("compress_"));
            // Each file must be strictly larger than the one before, starting from 0, so high
            // compression yields the smallest file.
            assertTrue(output.length() > previous);
            previous = output.length();
            outputs.add(output.getName());
        }
        assertTrue(previous < new File(input).length());
        assertEquals("tvLow", AppHelper.Selected_Ratio_String);
        // A freshly created screen must highlight the remembered choice in the accent colour.
        View low = Robolectric.setupActivity(Edit_Size_Activity.class).findViewById(R.id.tvLow);
        assertEquals(editor.getResources().getColor(R.color.colorAccent), ((ColorDrawable) low.getBackground()).getColor());

        TestMedia.MyWork(4);
        // The set of listed names must equal the three saved ones.
        assertEquals(outputs, TestMedia.Names(Compress_video_fragment.CompressVideoList));
    }
}

package com.quaranor.video.maker;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditMotionTest {

    @Test
    public void slowDoublesTheLength() throws Exception {
        TestMedia.Install();
        String input = TestMedia.Clip("in.mp4", 2, true);
        Edit_Motion_Activity editor = Robolectric.setupActivity(Edit_Motion_Activity.class);
        TestMedia.Pick(editor, input);
        Intent preview = TestMedia.Run(editor, R.id.txt_save);
        String output = preview.getStringExtra("filepath");
        assertEquals(4.0, VideoEngine.Duration(output), 0.3);
    }
}

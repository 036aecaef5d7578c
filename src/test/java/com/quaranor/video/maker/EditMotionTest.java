/*
 * Drives the slow, fast and reverse tools on a two-second clip and checks each saved file's name,
 * format, video length and audio length, then the list each file lands in. A second test covers no
 * video, a file that is not a video, and a clip without sound, whose saved file must have no audio
 * stream.
 */
package com.quaranor.video.maker;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.quaranor.video.maker.fragment.Fast_video_fragment;
import com.quaranor.video.maker.fragment.Reverse_video_fragment;
import com.quaranor.video.maker.fragment.Slow_video_fragment;

import org.bytedeco.ffmpeg.ffprobe;
import org.bytedeco.javacpp.Loader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditMotionTest {

    /** Taps mode and option, saves, checks the preview, the name and the video and audio lengths. */
    static String Save(Edit_Motion_Activity editor, int mode, int option, String prefix, double length, String audio) throws Exception {
        editor.findViewById(mode).performClick();
        editor.findViewById(option).performClick();
        // TestMedia.Run returns the intent the save started, which must open the preview with the
        // output path.
        Intent preview = TestMedia.Run(editor, R.id.txt_save);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("mp4", AppHelper.selected_formate);
        String output = preview.getStringExtra("filepath");
        assertTrue(output, new File(output).getName().matches(prefix + "_\\d+\\.mp4"));
        assertEquals(length, VideoEngine.Duration(output), 0.3);
        // ffprobe prints the duration of each audio stream as a bare number, and nothing when
        // there is no audio stream.
        Process probe = new ProcessBuilder(Loader.load(ffprobe.class), "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=duration", "-of", "csv=p=0", output).start();
        String found = new String(probe.getInputStream().readAllBytes()).trim();
        // Rounded to one decimal, so 5.98 compares as 6.0; an empty reply is expected as empty.
        assertEquals(audio, found.isEmpty() ? "" : String.format("%.1f", Double.parseDouble(found)));
        return new File(output).getName();
    }

    @Test
    public void slowFastReverseAreSavedPreviewedAndListed() throws Exception {
        TestMedia.Install();
        String input = TestMedia.Clip("in.mp4", 2, true);
        assertEquals(2.0, VideoEngine.Duration(input), 0.1);
        Edit_Motion_Activity editor = Robolectric.setupActivity(Edit_Motion_Activity.class);
        TestMedia.Pick(editor, input);
        // 3x slower needs two atempo stages (0.5 and 2/3)
        String slow = Save(editor, R.id.txt_slow, R.id.tv3x, "slow", 6.0, "6.0");
        String fast = Save(editor, R.id.txt_fast, R.id.tv4x, "speed", 0.5, "0.5");
        String reverse = Save(editor, R.id.txt_reverse, R.id.tv2x, "reverse_motion", 1.0, "1.0");
        // Each mode keeps its own selected option id.
        assertEquals("tv3x tv4x tv2x", AppHelper.Selected_Slow_String + " " + AppHelper.Selected_Fast_String + " " + AppHelper.Selected_Reverse_String);
        editor.findViewById(R.id.txt_slow).performClick(); // each mode shows its own choice again
        assertEquals(editor.getResources().getColor(R.color.colorAccent), ((ColorDrawable) editor.findViewById(R.id.tv3x).getBackground()).getColor());

        // Each motion list must hold only the one file saved for it.
        TestMedia.MyWork(1);
        assertEquals(Set.of(slow), TestMedia.Names(Slow_video_fragment.slowVideoList));
        assertEquals(Set.of(fast), TestMedia.Names(Fast_video_fragment.fastVideoList));
        assertEquals(Set.of(reverse), TestMedia.Names(Reverse_video_fragment.reverseVideoList));
    }

    @Test
    public void noVideoBadVideoAndSilentVideo() throws Exception {
        TestMedia.Install();
        Edit_Motion_Activity editor = Robolectric.setupActivity(Edit_Motion_Activity.class);
        assertNull(TestMedia.Run(editor, R.id.txt_save));
        assertEquals("Please select a video first.", ShadowToast.getTextOfLatestToast());

        File text = new File(editor.getCacheDir(), "x.mp4");
        // A file with a video name but text content; saving must fail with a toast and leave the
        // destination folder empty.
        java.nio.file.Files.write(text.toPath(), "not a video".getBytes());
        TestMedia.Pick(editor, text.getAbsolutePath());
        assertNull(TestMedia.Run(editor, R.id.txt_save));
        assertEquals("Sorry, the video could not be processed.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FolderActivity.destination.list().length);

        TestMedia.Pick(editor, TestMedia.Clip("silent.mp4", 2, false));
        // Slowing 2 s by 2x gives 4.0 s, and the empty audio string asserts there is no audio
        // stream.
        Save(editor, R.id.txt_slow, R.id.tv2x, "slow", 4.0, "");
    }
}

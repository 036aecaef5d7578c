/*
 * Saves the same clip once in each of six formats, checking the chosen index, the file extension
 * and the container ffprobe reports. It then checks that the change-format list shows exactly
 * those six files.
 */
package com.quaranor.video.maker;

import com.quaranor.video.maker.fragment.Formatchange_video_fragment;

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
public class EditFormatTest {

    @Test
    public void eachFormatGivesItsContainerListedUnderChangeFormat() throws Exception {
        TestMedia.Install();
        Edit_Format_Activity editor = Robolectric.setupActivity(Edit_Format_Activity.class);
        TestMedia.Pick(editor, TestMedia.Clip("in.mp4", 1, true));
        // Order matters: the i-th option must store i in AppHelper.videoformat and match
        // containers[i].
        int[] options = {R.id.txt_mp4, R.id.txt_mkv, R.id.txt_avi, R.id.txt_mov, R.id.txt_3gp, R.id.txt_flv};
        // ffprobe's format name and, for the mp4 family, the brand
        String[] containers = {"mj2\nisom", "matroska", "avi", "mj2\nqt", "mj2\n3gp", "flv"};
        Set<String> names = new HashSet<>();
        for (int i = 0; i < options.length; i++) {
            editor.findViewById(options[i]).performClick();
            assertEquals(i, AppHelper.videoformat);
            // Drops the four-character id prefix, so txt_mkv expects a .mkv file.
            String extension = editor.getResources().getResourceEntryName(options[i]).substring(4);
            String output = TestMedia.Output(editor, R.id.txt_save, "formatchange_\\d+\\." + extension);
            String probe = TestMedia.Probe("format=format_name:format_tags=major_brand", output);
            // The probe text is the failure message, showing what was found.
            assertTrue(probe, probe.contains(containers[i]));
            names.add(new File(output).getName());
        }

        TestMedia.MyWork(8);
        // Names are compared as sets, so list order does not matter.
        assertEquals(names, TestMedia.Names(Formatchange_video_fragment.FormatchangeVideoList));
    }
}

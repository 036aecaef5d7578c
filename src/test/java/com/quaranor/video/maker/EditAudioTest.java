/*
 * Runs the audio editor end to end on a two-second clip. It extracts the sound, mutes the picture,
 * and refuses to replace audio before music is picked on this screen. Once the music list reports
 * a choice, it replaces the audio with a one-second tone.
 */
package com.quaranor.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditAudioTest {

    @Test
    public void extractMuteAndReplaceAudio() throws Exception {
        TestMedia.Install();
        File music = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.mp3");
        // A one-second sine tone generated through lavfi serves as the replacement music.
        assertTrue(VideoEngine.Run(Arrays.asList("-f", "lavfi", "-i", "sine=duration=1"), music));
        Edit_Audio_Activity editor = Robolectric.setupActivity(Edit_Audio_Activity.class);
        TestMedia.Pick(editor, TestMedia.Clip("in.mp4", 2, true));

        // Extract must leave only an audio stream, and mute only a video stream.
        assertEquals("audio", TestMedia.Probe("stream=codec_type", TestMedia.Output(editor, R.id.txt_extract, "extract_\\d+\\.mp3")));
        assertEquals("video", TestMedia.Probe("stream=codec_type", TestMedia.Output(editor, R.id.txt_mute, "remove_\\d+\\.mp4")));

        // no music chosen on this screen yet (an earlier visit's choice does not count)
        AppHelper.selected_audiopath = music.getAbsolutePath();
        // A null intent means nothing was started; the toast gives the reason.
        assertNull(TestMedia.Run(editor, R.id.txt_replace));
        assertEquals("Please select music first.", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.txt_select_music).performClick();
        Intent list = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneListActivity.class.getName(), list.getComponent().getClassName());
        // as a tap in the list does
        AppHelper.selected_audiopath = music.getAbsolutePath();
        AppHelper.selected_audioduration = 1000;
        // After this RESULT_OK answer the screen must show the chosen file's name.
        shadowOf(editor).receiveResult(list, Activity.RESULT_OK, new Intent());
        assertEquals("tone.mp3", ((TextView) editor.findViewById(R.id.txt_music_name)).getText().toString());

        String output = TestMedia.Output(editor, R.id.txt_replace, "change_\\d+\\.mp4");
        assertEquals("video\naudio", TestMedia.Probe("stream=codec_type", output));
        // The 2 s clip with 1 s of music gives about 1 s, so the output ends with the shorter
        // input.
        assertEquals(1.0, VideoEngine.Duration(output), 0.2);
    }
}

/*
 * Opens the preview and viewer screens with a "filepath" extra. With the static format "gif", the
 * GIF layout shows and its image gets a drawable. With "mp4", the video layout shows and the
 * VideoView receives the path. The viewer's delete button removes the file only after the dialog's
 * yes. Because the format flag is shared static state, each test sets it before building an
 * activity.
 */
package com.quaranor.video.maker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    // A 1x1 GIF.
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};

    @Test
    public void gifShowsAsImageAndVideoInVideoView() throws Exception {
        // The screen chooses its layout from this flag, so it must be set before the activity is
        // built.
        AppHelper.selected_formate = "gif";
        PreviewActivity gif = Robolectric.buildActivity(PreviewActivity.class, open(outputFile("gif_1.gif", GIF))).setup().get();
        ImageView image = gif.findViewById(R.id.img_gif);
        // The drawable arrives after background decoding, so this polls for at most 100 rounds of
        // 20 ms, idling the looper so posted results land. It stops early once the drawable is
        // set.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, gif.findViewById(R.id.gif_layout).getVisibility());
        assertEquals(View.GONE, gif.findViewById(R.id.video_layout).getVisibility());
        // Fails if the drawable is still missing after the wait.
        assertNotNull(image.getDrawable());

        AppHelper.selected_formate = "mp4";
        // An empty file is enough here, since only the path handed to the VideoView is checked.
        File video = outputFile("slow_1.mp4", new byte[0]);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open(video)).setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.gif_layout).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.video_layout).getVisibility());
        assertEquals(video.getPath(), shadowOf((VideoView) preview.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void deleteRemovesTheFileOnlyWhenConfirmed() throws Exception {
        AppHelper.selected_formate = "mp4";
        // The file only needs to exist; the test checks its removal, not its content.
        File video = outputFile("cut_1.mp4", new byte[0]);
        // Robolectric's media store throws when a delete matches no row; a device's returns 0.
        TestMedia.Install();
        VideoViewActivity screen = Robolectric.buildActivity(VideoViewActivity.class, open(video)).setup().get();

        screen.findViewById(R.id.img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No must close the dialog and leave both the file and the screen in place.
        dialog.findViewById(R.id.dialog_clear_btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.img_delete).performClick();
        // A second tap opens a new dialog, so the latest one is fetched before tapping yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertFalse(video.exists());
        assertTrue(screen.isFinishing());
    }

    /**
     * Writes into the same private folder the app uses, replacing any file of that name; the
     * stream is closed before the path is returned.
     */
    private static File outputFile(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getDir(AppHelper.folder_name, Context.MODE_PRIVATE), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    private static Intent open(File file) {
        return new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("filepath", file.getPath());
    }
}

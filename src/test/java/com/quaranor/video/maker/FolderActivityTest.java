/*
 * Seeds the app's private output folder with one empty file per tool prefix and opens My Work on
 * its first tab. It then taps tabs so each tab's fragment scans the folder, and checks that each
 * fragment's static list holds only its own file. It also checks that Duration holds the file's
 * modification date as text. Tapping the single GIF grid cell must open the viewer with that path,
 * set the format to "gif" and finish the folder screen.
 */
package com.quaranor.video.maker;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quaranor.video.maker.Class.VideoData;
import com.quaranor.video.maker.fragment.Cut_video_fragment;
import com.quaranor.video.maker.fragment.Fast_video_fragment;
import com.quaranor.video.maker.fragment.Gif_video_fragment;
import com.quaranor.video.maker.fragment.Remove_audio_video_fragment;
import com.quaranor.video.maker.fragment.Reverse_video_fragment;
import com.quaranor.video.maker.fragment.Slow_video_fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    @Test
    public void myWorkListsEachFileInItsTabAndOpensIt() throws Exception {
        // getDir creates the folder if it is absent; the list assertions below show the screens
        // read this same folder.
        File dir = RuntimeEnvironment.getApplication().getDir(AppHelper.folder_name, Context.MODE_PRIVATE);
        // Six names, one per list asserted below, so a file shared by two tabs or missed by one
        // fails a set comparison.
        for (String name : new String[]{"slow_1.mp4", "speed_1.mp4", "reverse_motion_1.mp4", "cut_1.mp4", "remove_1.mp4", "gif_1.gif"}) {
            // createNewFile returns false when the name already exists, so a leftover file fails
            // here.
            assertTrue(new File(dir, name).createNewFile());
            // Older than the folder, which each new file touches.
            assertTrue(new File(dir, name).setLastModified(1577836800000L));
        }
        // MyWork runs the folder scans on the calling thread, so tab 0's lists are filled before
        // it returns.
        FolderActivity folder = TestMedia.MyWork(0);

        // Taps only change pages; tapTab idles the looper so the toolbar title is updated before
        // it is read.
        tapTab(folder, "Reverse Video");
        assertEquals("Reverse Video", ((TextView) folder.findViewById(R.id.toolbar_title)).getText().toString());
        // Loads Mute beside it, but not Replace Audio, whose grid has the GIF grid's id.
        tapTab(folder, "Audio From Video");
        tapTab(folder, "GIF");
        assertEquals("GIF", ((TextView) folder.findViewById(R.id.toolbar_title)).getText().toString());

        // Sets make the check order-free, and a one-element set proves each list holds exactly its
        // own file.
        assertEquals(Set.of("slow_1.mp4"), TestMedia.Names(Slow_video_fragment.slowVideoList));
        assertEquals(Set.of("speed_1.mp4"), TestMedia.Names(Fast_video_fragment.fastVideoList));
        assertEquals(Set.of("reverse_motion_1.mp4"), TestMedia.Names(Reverse_video_fragment.reverseVideoList));
        assertEquals(Set.of("cut_1.mp4"), TestMedia.Names(Cut_video_fragment.CutVideoList));
        assertEquals(Set.of("remove_1.mp4"), TestMedia.Names(Remove_audio_video_fragment.RemoveAudioVideoList));
        assertEquals(Set.of("gif_1.gif"), TestMedia.Names(Gif_video_fragment.GifVideoList));
        for (List<VideoData> list : List.of(Slow_video_fragment.slowVideoList, Fast_video_fragment.fastVideoList,
                Reverse_video_fragment.reverseVideoList, Cut_video_fragment.CutVideoList,
                Remove_audio_video_fragment.RemoveAudioVideoList, Gif_video_fragment.GifVideoList)) {
            // Safe to take index 0 because every list was just shown to hold one entry.
            VideoData video = list.get(0);
            // The expected text is built from lastModified instead of a fixed string, so it
            // matches in any default time zone.
            assertEquals(video.videoName, new Date(new File(video.videoPath).lastModified()).toString(), video.Duration);
        }

        // Replace Audio's page was never loaded, so this id resolves to the GIF tab's grid.
        GridView grid = folder.findViewById(R.id.work_change_audioVideogridView);
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        // getNextStartedActivity consumes the recorded start, so a later call would not see this
        // intent again.
        Intent opened = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(new File(dir, "gif_1.gif").getPath(), opened.getStringExtra("filepath"));
        // Opening a GIF cell also sets the shared static format to "gif".
        assertEquals("gif", AppHelper.selected_formate);
        assertTrue(folder.isFinishing());
    }

    private static void tapTab(FolderActivity folder, String title) {
        // The first child of the tab container is the strip that holds one text view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) folder.findViewById(R.id.duplicate_tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Titles must match exactly; if no tab matches, nothing is clicked and the caller's
            // assertions fail instead.
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(title)) {
                strip.getChildAt(i).performClick();
            }
        }
        // Runs the page switch and fragment creation that the click queued on the main looper.
        ShadowLooper.idleMainLooper();
    }
}

package com.quaranor.video.maker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaranor.video.maker.Class.VideoData;

import org.bytedeco.ffmpeg.ffprobe;
import org.bytedeco.javacpp.Loader;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the device's media store (one table of media rows; a uri ending in an id picks its
 * row), small clips made by the engine, and a user's "Select Video" pick and wait for an editor's
 * result.
 */
public class TestMedia extends ContentProvider {
    static SQLiteDatabase db;

    /** Serves an empty media store under MediaStore's authority. */
    public static void Install() {
        Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
    }

    /** Adds a row (_data, title, duration in ms) and returns its uri. */
    public static Uri Add(String path, String title, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Audio.Media.DURATION, duration);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** A clip of the given seconds at 160x120, 10 fps, with a sine tone when audio is true. */
    public static String Clip(String name, int seconds, boolean audio) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120:rate=10"));
        if (audio) {
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest"));
        }
        assertTrue(VideoEngine.Run(args, file));
        return file.getAbsolutePath();
    }

    /** Taps "Select Video" and answers the picker with path, as the system picker would. */
    public static void Pick(Activity editor, String path) {
        editor.findViewById(R.id.txt_select_video).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Add(path, new File(path).getName(), 0)));
    }

    /** Taps action, waits for the engine and returns the previewed output, checking its name. */
    public static String Output(Activity editor, int action, String name) throws InterruptedException {
        String output = Run(editor, action).getStringExtra("filepath");
        assertTrue(output, new File(output).getName().matches(name));
        return output;
    }

    /** ffprobe's values of entries for path, one a line. */
    public static String Probe(String entries, String path) throws Exception {
        Process probe = new ProcessBuilder(Loader.load(ffprobe.class), "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", path).start();
        return new String(probe.getInputStream().readAllBytes(), "UTF-8").trim();
    }

    /** Opens My Work on the given tab, with the tabs' folder scans run at once. */
    public static FolderActivity MyWork(int tab) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FolderActivity folder = Robolectric.setupActivity(FolderActivity.class);
        ((ViewPager) folder.findViewById(R.id.pager_list)).setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        return folder;
    }

    /** The file names in a tab's list. */
    public static Set<String> Names(List<VideoData> list) {
        Set<String> names = new HashSet<>();
        for (VideoData video : list) {
            names.add(video.videoName);
        }
        return names;
    }

    /** Taps the action with the given id and waits for the engine; the started activity or null. */
    public static Intent Run(Activity editor, int action) throws InterruptedException {
        editor.findViewById(action).performClick();
        View avi = editor.findViewById(R.id.avi);
        for (int i = 0; i < 600 && avi.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(editor).getNextStartedActivity();
    }

    @Override
    public boolean onCreate() {
        if (db != null) {
            db.close();
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, duration INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("media", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("media", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

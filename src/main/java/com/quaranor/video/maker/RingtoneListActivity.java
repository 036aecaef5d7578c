/*
 * Lists the device's audio files from MediaStore in a three-column grid. On each resume, a GetData
 * task shows a loading indicator and queries the audio table on a background thread into the
 * shared static audio_array. Back on the UI thread, it either hands the list to RingtoneAdapter or
 * shows the empty-text view when nothing was found.
 */
package com.quaranor.video.maker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quaranor.video.maker.Class.RingtoneClass;
import com.quaranor.video.maker.Class.VideoClass;
import com.quaranor.video.maker.adapter.RingtoneAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RingtoneListActivity extends AppCompatActivity {

    /**
     * Shared static result of the latest GetData run, replaced as a whole on each resume. It is
     * written by doInBackground on a worker thread and read in onPostExecute after that completes.
     */
    public static List<RingtoneClass> audio_array;
    public static List<VideoClass> video_array;
    RecyclerView recyclerview_audio_list;
    TextView txt_actionTitle, emty_text;
    Typeface font_Arial;
    ActionBar actionBar;
    AVLoadingIndicatorView avi;
    RingtoneAdapter ringtoneAdapter;
    Cursor cursor;
    GetData getdata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_list);
        setView();
        setUpActionBar();
    }

    private void setView() {
        recyclerview_audio_list = findViewById(R.id.recyclerview_audio_list);
        emty_text = findViewById(R.id.emty_text);
        avi = findViewById(R.id.avi);
        font_Arial = Typeface.createFromAsset(getAssets(), AppHelper.Arial);

        // Three columns per row. setHasFixedSize tells RecyclerView that adapter changes do not
        // alter its own size, which lets it skip some layout passes.
        GridLayoutManager mLayoutManager = new GridLayoutManager(RingtoneListActivity.this, 3);
        recyclerview_audio_list.setHasFixedSize(true);
        recyclerview_audio_list.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is created on every resume because an AsyncTask instance can run only once.
        // This also refreshes the list after returning from another screen.
        getdata = new GetData();
        getdata.execute();

    }

    private void setUpActionBar() {
        Toolbar myToolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_Arial);
        txt_actionTitle.setText("Music List");
        setSupportActionBar(myToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // Up is disabled, so the back indicator set on the next line is not shown.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    /**
     * Reads every row of the MediaStore video table, in the provider's default order, into
     * VideoClass objects holding path, display name, id and duration in milliseconds. The cursor
     * is closed before returning.
     */
    public ArrayList<VideoClass> getAllMedia() {
        HashSet<String> videoItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media._ID, MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        ArrayList<VideoClass> vidsList = new ArrayList<VideoClass>();
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            VideoClass videodetails = new VideoClass();
            videodetails.video_path = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            videodetails.video_display_name = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
            videodetails.video_id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            videodetails.video_duration = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            vidsList.add(videodetails);
        }
        c.close();
        return vidsList;
    }

    private ArrayList<RingtoneClass> listAllAudio(Context context) {

        //set columns
        String[] columns = {
                android.provider.MediaStore.Audio.Media.DATA,
                android.provider.MediaStore.Audio.Media._ID,
                android.provider.MediaStore.Audio.Media.TITLE,
                android.provider.MediaStore.Audio.Media.DURATION,
                android.provider.MediaStore.Audio.Media.SIZE
        };
        // Sorting by title descending lists titles in reverse alphabetical order.
        String sortOrder = android.provider.MediaStore.Audio.Media.TITLE + " DESC";
        Cursor mCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, sortOrder);

        ArrayList<RingtoneClass> list = new ArrayList<>();
        list.clear();
        // Rows are read by position from 0 to getCount() - 1. A table with no audio yields an
        // empty list, which onPostExecute turns into the empty-text view.
        for (int i = 0; i < mCursor.getCount(); i++) {
            mCursor.moveToPosition(i);
            String path = mCursor.getString(mCursor
                    .getColumnIndex(android.provider.MediaStore.Audio.Media.DATA));

            long id = mCursor.getLong(mCursor
                    .getColumnIndex(android.provider.MediaStore.Audio.Media._ID));

            String title = mCursor.getString(mCursor
                    .getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE));

            int duration = mCursor.getInt(mCursor
                    .getColumnIndex(android.provider.MediaStore.Audio.Media.DURATION));

            RingtoneClass songInfo = new RingtoneClass();
            songInfo.audio_id = id;
            songInfo.audio_title = title;
            // Duration keeps the MediaStore value in milliseconds.
            songInfo.audio_duration = duration;
            songInfo.audio_path = path;
            list.add(songInfo);
        }
        //Close the cursor and release all its resources
        mCursor.close();
        return list;
    }

    public class GetData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the query; the spinner replaces the grid until
            // onPostExecute.
            avi.setVisibility(View.VISIBLE);
            recyclerview_audio_list.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(final String... strings) {
            // The content-resolver query runs off the UI thread. The result travels through the
            // static field rather than the return value, which is always null.
            audio_array = listAllAudio(RingtoneListActivity.this);

            return null;

        }

        @Override
        protected void onPostExecute(final String s) {
            avi.setVisibility(View.GONE);
            recyclerview_audio_list.setVisibility(View.VISIBLE);

            // Example: 12 audio rows give a new adapter over all 12 items, while 0 rows hide the
            // grid and show the empty text.
            if (audio_array.size() > 0) {
                recyclerview_audio_list.setVisibility(View.VISIBLE);
                emty_text.setVisibility(View.GONE);
                ringtoneAdapter = new RingtoneAdapter(RingtoneListActivity.this, audio_array);
                recyclerview_audio_list.setAdapter(ringtoneAdapter);
            } else {
                recyclerview_audio_list.setVisibility(View.GONE);
                emty_text.setVisibility(View.VISIBLE);
            }
        }

    }

}

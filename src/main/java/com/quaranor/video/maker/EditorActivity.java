package com.quaranor.video.maker;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

/**
 * What the five editor screens share: the toolbar, choosing the input video, highlighting the
 * chosen option, and running the engine into the output folder that FolderActivity lists, then
 * opening PreviewActivity with the result. Each layout holds toolbar_actionbar, toolbar_title,
 * txt_select_video, txt_video_name and avi, and may hold a Save action txt_save.
 */
public abstract class EditorActivity extends AppCompatActivity {

    protected static final int PICK_VIDEO = 101;

    /** Path of the chosen input video; null until one is chosen. */
    protected String video_path;
    TextView txt_actionTitle, txt_video_name;
    AVLoadingIndicatorView avi;

    protected void SetUpEditor(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(Typeface.createFromAsset(getAssets(), AppHelper.Arial));
        txt_actionTitle.setText(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);

        txt_video_name = findViewById(R.id.txt_video_name);
        avi = findViewById(R.id.avi);
        findViewById(R.id.txt_select_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
            }
        });
        View save = findViewById(R.id.txt_save);
        if (save != null) {
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HasVideo()) {
                        Save();
                    }
                }
            });
        }
    }

    /**
     * What the Save action (txt_save) does once a video is chosen, on the screens that have one.
     */
    protected void Save() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                video_path = cursor.getString(0);
                txt_video_name.setText(new File(video_path).getName());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Highlights the chosen option among option_ids and returns its id name, e.g. "tv2x".
     */
    protected String SelectOption(int[] option_ids, int chosen_id) {
        for (int id : option_ids) {
            findViewById(id).setBackgroundResource(id == chosen_id ? R.color.colorAccent : R.color.transparent);
        }
        return getResources().getResourceEntryName(chosen_id);
    }

    /**
     * False, with a toast, when no video has been chosen yet.
     */
    protected boolean HasVideo() {
        if (video_path == null) {
            QuaranorClass.ShowSuccessToast(this, "Please select a video first.");
            return false;
        }
        return true;
    }

    /**
     * Runs the engine off the main thread with args (the output path is added last) into
     * prefix_unique.extension in the output folder; on success opens PreviewActivity with it.
     */
    protected void RunEngine(final String prefix, final String extension, final List<String> args) {
        FolderActivity.CheckFolder(this);
        final File output = new File(FolderActivity.destination, prefix + "_" + System.currentTimeMillis() + "." + extension);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                avi.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return VideoEngine.Run(args, output);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                avi.setVisibility(View.GONE);
                if (success) {
                    AppHelper.selected_formate = extension;
                    Intent intent = new Intent(EditorActivity.this, PreviewActivity.class);
                    intent.putExtra("filepath", output.getAbsolutePath());
                    startActivity(intent);
                } else {
                    QuaranorClass.ShowSuccessToast(EditorActivity.this, "Sorry, the video could not be processed.");
                }
            }
        }.execute();
    }
}

package com.quaranor.video.maker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

/**
 * Extracts the chosen video's sound as mp3, mutes the video, or replaces its sound with music
 * chosen in RingtoneListActivity.
 */
public class Edit_Audio_Activity extends EditorActivity {

    public static Edit_Audio_Activity edit_audio_activity;

    static final int PICK_MUSIC = 102;

    /** Path of the music chosen on this screen; null until RingtoneListActivity returns one. */
    String music_path;
    TextView txt_music_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_audio);
        edit_audio_activity = this;
        SetUpEditor("Audio Edition");
        txt_music_name = findViewById(R.id.txt_music_name);

        findViewById(R.id.txt_select_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Edit_Audio_Activity.this, RingtoneListActivity.class), PICK_MUSIC);
            }
        });
        findViewById(R.id.txt_extract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HasVideo()) {
                    RunEngine("extract", "mp3", Arrays.asList("-i", video_path, "-vn", "-c:a", "libmp3lame"));
                }
            }
        });
        findViewById(R.id.txt_mute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HasVideo()) {
                    RunEngine("remove", "mp4", Arrays.asList("-i", video_path, "-c:v", "copy", "-an"));
                }
            }
        });
        findViewById(R.id.txt_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HasVideo()) {
                    return;
                }
                if (music_path == null) {
                    QuaranorClass.ShowSuccessToast(Edit_Audio_Activity.this, "Please select music first.");
                    return;
                }
                // The music becomes the only sound; the output ends with the shorter of the two
                RunEngine("change", "mp4", Arrays.asList("-i", video_path, "-i", music_path,
                        "-map", "0:v", "-map", "1:a", "-c:v", "copy", "-c:a", "aac", "-shortest"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RingtoneListActivity returns its choice through AppHelper, not through data
        if (requestCode == PICK_MUSIC && resultCode == RESULT_OK) {
            music_path = AppHelper.selected_audiopath;
            txt_music_name.setText(new File(music_path).getName());
        }
    }
}

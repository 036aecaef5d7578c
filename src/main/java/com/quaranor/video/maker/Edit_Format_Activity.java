package com.quaranor.video.maker;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts the chosen video to MP4, MKV, AVI, MOV, 3GP or FLV.
 */
public class Edit_Format_Activity extends EditorActivity {

    public static Edit_Format_Activity edit_format_activity;

    // AppHelper.videoformat is an index into both arrays
    int[] format_ids = {R.id.txt_mp4, R.id.txt_mkv, R.id.txt_avi, R.id.txt_mov, R.id.txt_3gp, R.id.txt_flv};
    String[] extensions = {"mp4", "mkv", "avi", "mov", "3gp", "flv"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_format);
        edit_format_activity = this;
        SetUpEditor("Convert Video");

        View.OnClickListener format_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < format_ids.length; i++) {
                    if (format_ids[i] == v.getId()) {
                        AppHelper.videoformat = i;
                    }
                }
                SelectOption(format_ids, v.getId());
            }
        };
        for (int id : format_ids) {
            findViewById(id).setOnClickListener(format_listener);
        }
        SelectOption(format_ids, format_ids[AppHelper.videoformat]);
    }

    @Override
    protected void Save() {
        String extension = extensions[AppHelper.videoformat];
        List<String> args = new ArrayList<>(Arrays.asList("-i", video_path));
        if (extension.equals("3gp")) {
            // h263 takes only a few picture sizes; 3gp audio is aac, here mono at 8 kHz
            args.addAll(Arrays.asList("-c:v", "h263", "-s", "176x144", "-c:a", "aac", "-ac", "1", "-ar", "8000"));
        } else if (extension.equals("flv")) {
            // flv audio must be at 44.1, 22.05 or 11.025 kHz
            args.addAll(Arrays.asList("-c:v", "flv", "-c:a", "libmp3lame", "-ar", "44100"));
        } else {
            args.addAll(Arrays.asList("-c:v", "mpeg4", "-c:a", "aac"));
        }
        RunEngine("formatchange", extension, args);
    }
}

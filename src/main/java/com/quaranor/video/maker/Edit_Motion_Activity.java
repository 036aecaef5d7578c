package com.quaranor.video.maker;

import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

/**
 * Slows down, speeds up or reverses the chosen video, with its audio, 2, 3 or 4 times.
 */
public class Edit_Motion_Activity extends EditorActivity {

    public static Edit_Motion_Activity edit_motion_activity;

    int[] mode_ids = {R.id.txt_slow, R.id.txt_fast, R.id.txt_reverse};
    int[] speed_ids = {R.id.tv2x, R.id.tv3x, R.id.tv4x};
    int mode = R.id.txt_slow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_motion);
        edit_motion_activity = this;
        SetUpEditor("Motion Edition");

        View.OnClickListener mode_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = v.getId();
                SelectOption(mode_ids, mode);
                SelectOption(speed_ids, getResources().getIdentifier(SelectedSpeed(), "id", getPackageName()));
            }
        };
        View.OnClickListener speed_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = SelectOption(speed_ids, v.getId());
                if (mode == R.id.txt_slow) {
                    AppHelper.Selected_Slow_String = name;
                } else if (mode == R.id.txt_fast) {
                    AppHelper.Selected_Fast_String = name;
                } else {
                    AppHelper.Selected_Reverse_String = name;
                }
            }
        };
        for (int id : mode_ids) {
            findViewById(id).setOnClickListener(mode_listener);
        }
        for (int id : speed_ids) {
            findViewById(id).setOnClickListener(speed_listener);
        }
        mode_listener.onClick(findViewById(mode));
    }

    private String SelectedSpeed() {
        if (mode == R.id.txt_slow) {
            return AppHelper.Selected_Slow_String;
        } else if (mode == R.id.txt_fast) {
            return AppHelper.Selected_Fast_String;
        }
        return AppHelper.Selected_Reverse_String;
    }

    @Override
    protected void Save() {
        // "tv3x" gives 3
        int times = Integer.parseInt(SelectedSpeed().replaceAll("\\D", ""));
        if (mode == R.id.txt_slow) {
            // atempo slows by at most half per stage, so slower tempos are chained
            String tempo = "";
            double rest = 1.0 / times;
            for (; rest < 0.5; rest *= 2) {
                tempo += "atempo=0.5,";
            }
            RunEngine("slow", "mp4", Arrays.asList("-i", video_path, "-filter:v", "setpts=" + times + "*PTS", "-filter:a", tempo + "atempo=" + rest));
        } else if (mode == R.id.txt_fast) {
            RunEngine("speed", "mp4", Arrays.asList("-i", video_path, "-filter:v", "setpts=PTS/" + times, "-filter:a", "atempo=" + times));
        } else {
            RunEngine("reverse_motion", "mp4", Arrays.asList("-i", video_path, "-filter:v", "reverse,setpts=PTS/" + times, "-filter:a", "areverse,atempo=" + times));
        }
    }
}

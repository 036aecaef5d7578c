package com.quaranor.video.maker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Cuts a part of the chosen video, between a start and an end time in seconds, into a video or
 * an animated GIF.
 */
public class Edit_Other_Activity extends EditorActivity {
    public static Edit_Other_Activity edit_other_activity;

    EditText edt_start, edt_end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_other);
        edit_other_activity = this;
        SetUpEditor("Video To GIF");

        edt_start = findViewById(R.id.edt_start);
        edt_end = findViewById(R.id.edt_end);

        View.OnClickListener action_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HasVideo()) {
                    Save(v.getId());
                }
            }
        };
        findViewById(R.id.txt_cut).setOnClickListener(action_listener);
        findViewById(R.id.txt_gif).setOnClickListener(action_listener);
    }

    private void Save(int action) {
        double start, end;
        try {
            start = Double.parseDouble(edt_start.getText().toString());
            end = Double.parseDouble(edt_end.getText().toString());
        } catch (NumberFormatException e) {
            start = end = 0;
        }
        if (end <= start || end > VideoEngine.Duration(video_path)) {
            QuaranorClass.ShowSuccessToast(this, "Please enter a start and an end time within the video.");
            return;
        }
        // Seeking before the input and re-encoding makes the part start and last exactly as asked
        String from = String.valueOf(start), length = String.valueOf(end - start);
        if (action == R.id.txt_cut) {
            RunEngine("cut", "mp4", Arrays.asList("-ss", from, "-i", video_path, "-t", length));
        } else {
            RunEngine("gif", "gif", Arrays.asList("-ss", from, "-i", video_path, "-t", length, "-vf", "fps=10,scale=320:-1"));
        }
    }
}

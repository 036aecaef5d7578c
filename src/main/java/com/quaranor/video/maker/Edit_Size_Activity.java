package com.quaranor.video.maker;

import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

/**
 * Compresses the chosen video: High compression gives the smallest file, Low the largest.
 */
public class Edit_Size_Activity extends EditorActivity {
    public static Edit_Size_Activity edit_size_activity;

    int[] ratio_ids = {R.id.tvHigh, R.id.tvMedium, R.id.tvLow};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_size);
        edit_size_activity = this;
        SetUpEditor("Compress Video");

        View.OnClickListener ratio_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.Selected_Ratio_String = SelectOption(ratio_ids, v.getId());
            }
        };
        for (int id : ratio_ids) {
            findViewById(id).setOnClickListener(ratio_listener);
        }
        SelectOption(ratio_ids, getResources().getIdentifier(AppHelper.Selected_Ratio_String, "id", getPackageName()));
    }

    @Override
    protected void Save() {
        // mpeg4 quantizer: 31 is the coarsest (smallest file), 10 keeps more detail
        String quality = "10";
        if (AppHelper.Selected_Ratio_String.equals("tvHigh")) {
            quality = "31";
        } else if (AppHelper.Selected_Ratio_String.equals("tvMedium")) {
            quality = "20";
        }
        RunEngine("compress", "mp4", Arrays.asList("-i", video_path, "-c:v", "mpeg4", "-q:v", quality, "-c:a", "aac", "-b:a", "32k"));
    }
}

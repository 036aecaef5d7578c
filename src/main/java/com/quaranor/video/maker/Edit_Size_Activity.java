package com.quaranor.video.maker;

import android.support.v7.app.AppCompatActivity;

public class Edit_Size_Activity extends AppCompatActivity {
    public static Edit_Size_Activity edit_size_activity;
}

package com.quaranor.video.maker;

import android.support.v7.app.AppCompatActivity;

public class Edit_Format_Activity extends AppCompatActivity {
    public static Edit_Format_Activity edit_format_activity;
}

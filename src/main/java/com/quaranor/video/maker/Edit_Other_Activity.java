package com.quaranor.video.maker;

import android.support.v7.app.AppCompatActivity;

public class Edit_Other_Activity extends AppCompatActivity {
    public static Edit_Other_Activity edit_other_activity;
}

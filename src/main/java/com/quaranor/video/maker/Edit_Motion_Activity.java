package com.quaranor.video.maker;

import android.support.v7.app.AppCompatActivity;

public class Edit_Motion_Activity extends AppCompatActivity {
    public static Edit_Motion_Activity edit_motion_activity;
}

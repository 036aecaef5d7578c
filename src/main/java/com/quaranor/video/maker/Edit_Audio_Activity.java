package com.quaranor.video.maker;

import android.support.v7.app.AppCompatActivity;

public class Edit_Audio_Activity extends AppCompatActivity {
    public static Edit_Audio_Activity edit_audio_activity;
}

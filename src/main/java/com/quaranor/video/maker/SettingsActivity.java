package com.quaranor.video.maker;

import android.support.v7.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {
}

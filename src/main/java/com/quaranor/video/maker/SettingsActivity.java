package com.quaranor.video.maker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Two rows: rate the app in the store, and ask the ads consent question again.
 */
public class SettingsActivity extends AppCompatActivity {

    Typeface font_type;
    TextView txt_actionTitle, txt_rate_app, txt_ads_consent;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        font_type = Typeface.createFromAsset(getAssets(), QuaranorHelper.roboto_font_path);
        setUpActionBar();

        txt_rate_app = findViewById(R.id.txt_rate_app);
        txt_rate_app.setTypeface(font_type);
        txt_rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuaranorClass.RateApp(SettingsActivity.this);
            }
        });

        txt_ads_consent = findViewById(R.id.txt_ads_consent);
        txt_ads_consent.setTypeface(font_type);
        txt_ads_consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuaranorClass.DoConsentProcess(SettingsActivity.this, SettingsActivity.this);
            }
        });
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Settings");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

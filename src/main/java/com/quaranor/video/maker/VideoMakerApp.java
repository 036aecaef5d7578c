package com.quaranor.video.maker;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Starts FastSave before any screen reads it, and records whether the device's country is in the
 * European Economic Area, which decides whether the screens ask for ads consent.
 */
public class VideoMakerApp extends Application {

    private static final List<String> EEA_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO");

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        String country = Locale.getDefault().getCountry();
        FastSave.getInstance().saveBoolean("EEA_USER", EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT)));
    }
}

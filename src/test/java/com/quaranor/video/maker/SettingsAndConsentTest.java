/*
 * Covers the settings screen, feedback and ad consent. Settings is reached from home, its rate row
 * opens the store page, its consent row shows an alert, and the toolbar home item finishes it.
 * Feedback opens the same store page after a delay. An EEA user gets no banner request until the
 * consent dialog is answered. After the negative button, resume requests a non-personalized
 * banner, and with no active network resume hides the ad layout.
 */
package com.quaranor.video.maker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndConsentTest {

    /**
     * The store page is a market details URI for this app's package, opened with ACTION_VIEW.
     */
    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.quaranor.video.maker", intent.getDataString());
    }

    @Test
    public void settingsRowsRateAndAskConsent() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.img_settings).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the captured intent so the settings screen starts as home launched it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());
        settings.findViewById(R.id.txt_rate_app).performClick();
        assertStorePage(shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.txt_ads_consent).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Simulates the toolbar's up button.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void feedbackOpensStorePage() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.img_feedback).performClick();
        // Advances the main looper's clock by one second so the delayed store launch runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertStorePage(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void eeaUserIsAskedThenGetsNonPersonalizedAdsAndNoAdsOffline() {
        // Stored before setup because home decides during creation whether to ask for consent.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AdView banner = home.findViewById(R.id.banner_ad);
        // No ad request is made while consent is unanswered.
        assertNull(banner.getAdRequest());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button chooses non-personalized ads, as the two stored flags show.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"));

        // A pause and resume cycle makes home build a fresh banner request with the new consent.
        controller.pause().resume();
        // Non-personalized ads are requested through the AdMob adapter's extras with npa set to
        // "1".
        assertEquals("1", banner.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // A null active network makes the device appear offline at the next resume.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
    }
}

/*
 * Serves as the app's home screen. Three bouncing image buttons lead to the edit list, the
 * saved-work folder or the rate-app flow, a settings icon opens settings, and a blinking icon
 * starts a remove-ads in-app purchase. The shared count field records which button was tapped, so
 * the single bounce animation's end callback knows which action to run. The REMOVE_ADS flag in
 * FastSave controls whether onCreate schedules the daily 9:00 and 18:00 alarms and whether each
 * onResume shows a banner. A successful or already-owned purchase sets that flag and hides the ad
 * views.
 */
package com.quaranor.video.maker;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.quaranor.video.maker.firebase.EveningReceiver;
import com.quaranor.video.maker.firebase.MorningReceiver;
import com.quaranor.video.maker.inapp.IabHelper;
import com.quaranor.video.maker.inapp.IabResult;
import com.quaranor.video.maker.inapp.Purchase;

import java.util.ArrayList;
import java.util.Calendar;

public class HomeActivity extends AppCompatActivity {

    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    ImageView ivFeedback, ivMyWork, ivEditVideo, img_settings, img_ad_free;
    Animation bounce;
    private IabHelper buyHelper;
    /**
     * Action selector read when the bounce animation ends: 1 opens the edit list, 2 the folder, 3
     * the rate flow. It stays 0 until the first tap, and 0 matches no case. Because all three
     * buttons share one Animation, the value at the end is whichever tap came last.
     */
    int count;
    /**
     * Request code handed to launchPurchaseFlow; the purchase screen's result returns through
     * onActivityResult, which forwards it to buyHelper.
     */
    protected static final int BUY_REQUEST_CODE = 10001;
    Typeface font_type;

    /**
     * Static handle on the current home screen, set in onCreate and passed to
     * QuaranorClass.DoConsentProcess. onDestroy clears it only while it still points at the
     * instance being destroyed, so a newer instance keeps its reference.
     */
    public static Activity home_activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        home_activity = HomeActivity.this;

        //Typeface
        font_type = Typeface.createFromAsset(getAssets(),
                QuaranorHelper.roboto_font_path);

        //In-app
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        buyHelper = new IabHelper(this, base64EncodedPublicKey);
        // The setup result is only logged; nothing here stops taps on the ad-free icon before
        // setup has finished.
        buyHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.e("InApp", "Failed: " + result);
                } else {
                    Log.e("InApp", "In-app set up OK");
                }
            }
        });

        ivEditVideo = findViewById(R.id.img_editstart);
        ivMyWork = findViewById(R.id.img_mywork);
        ivFeedback = findViewById(R.id.img_feedback);

        // One Animation instance is shared by the edit, folder and feedback buttons, and its
        // single listener below does the navigation.
        bounce = AnimationUtils.loadAnimation(this, R.anim.bounce_slow);

        //edit video
        ivEditVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(bounce);
                // Navigation is deferred to onAnimationEnd, so the bounce finishes playing before
                // the next screen opens.
                count = 1;
            }
        });

        //folder
        ivMyWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(bounce);
                count = 2;
            }
        });

        //feedback
        ivFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(bounce);
                count = 3;
            }
        });

        // Runs the action chosen by count once the bounce ends. Leaving count at 0 falls through
        // the switch and does nothing.
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (count) {
                    case 1:
                        EditVideoScreen();
                        break;
                    case 2:
                        // The folder screen needs storage read access. If access is denied nothing
                        // happens and the user stays here. If granted, is_ad_closed is cleared
                        // first, so the onResume that follows the folder screen does not prompt
                        // for permissions again.
                        TedPermission.with(HomeActivity.this)
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .setPermissionListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        QuaranorHelper.is_ad_closed = false;
                                        FolderScreen();
                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                                    }
                                })
                                .check();
                        break;
                    case 3:
                        QuaranorClass.RateApp(HomeActivity.this);
                        break;
                }
            }
        });

        img_settings = findViewById(R.id.img_settings);
        img_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsScreen();
            }
        });

        img_ad_free = findViewById(R.id.img_ad_free);

        //Blink image
        AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
        // The icon fades from 20% to full opacity over 800 ms and then reverses without end. That
        // gives a 1.6 s cycle after a 50 ms start offset.
        anim.setDuration(800); //You can manage the time of the blink with this parameter
        anim.setStartOffset(50);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        img_ad_free.startAnimation(anim);

        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InAppProductProcess(QuaranorHelper.remove_ads_sku);
            }
        });

        // The daily alarms are scheduled only while ads have not been removed. Because they are
        // re-registered on each onCreate, the same PendingIntents replace the existing alarms
        // instead of adding more.
        boolean is_ads_removed = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!is_ads_removed) {
            MorningTask();
            EveningTask();
        }
    }

    private void FolderScreen() {
        Intent i = new Intent(HomeActivity.this, FolderActivity.class);
        startActivity(i);
    }

    private void EditVideoScreen() {
        Intent i = new Intent(HomeActivity.this, EditListActivity.class);
        startActivity(i);
    }

    private void SettingsScreen() {
        Intent i = new Intent(HomeActivity.this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Starts the purchase for the given SKU with an empty developer payload. The callback persists
     * REMOVE_ADS and hides the banner area and the ad-free icon.
     */
    private void InAppProductProcess(String productName) {
        buyHelper.launchPurchaseFlow(HomeActivity.this, productName, BUY_REQUEST_CODE,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {
                        try {
                            if (result.isSuccess()) {
                                //Success
                                QuaranorClass.ShowSuccessToast(HomeActivity.this, "Ads removed successfully.");

                                // The flag is saved before the views are hidden, so later onResume
                                // calls (through AdMobConsent) and later onCreate calls skip ads
                                // and alarms even if hiding fails.
                                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                // rel_ad_layout is not looked up in onCreate, so every path that
                                // touches it calls findViewById first.
                                rel_ad_layout = findViewById(R.id.ad_layout);
                                rel_ad_layout.setVisibility(View.GONE);
                                img_ad_free.setVisibility(View.GONE);
                            } else {
                                // 7: item already owned
                                if (result.getResponse() == 7) {
                                    QuaranorClass.ShowSuccessToast(HomeActivity.this, "Item already purchased.");
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                    rel_ad_layout = findViewById(R.id.ad_layout);
                                    rel_ad_layout.setVisibility(View.GONE);
                                    img_ad_free.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the callback, such as from the view lookups, is
                            // printed and swallowed so that the purchase result cannot crash the
                            // activity.
                            e.printStackTrace();
                        }
                    }
                }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The guard lets results for other request codes still reach super while buyHelper is
        // unset.
        if (buyHelper == null)
            return;

        buyHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Schedules a daily wake-up broadcast to MorningReceiver at the next 9:00:00.000 local time.
     * For example, a call at 10:30 sets the first run for 9:00 tomorrow, and a call at 8:15 sets
     * it for 9:00 today; after that it repeats every INTERVAL_DAY.
     */
    public void MorningTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The test is strictly after, so a call at exactly 9:00:00.000 still schedules for today.
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent myIntent = new Intent(HomeActivity.this, MorningReceiver.class);
        // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused with the new
        // extras, so setRepeating replaces the previous morning alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Same scheme as MorningTask, for 18:00 with EveningReceiver; a call at 18:05 first fires at
     * 18:00 tomorrow. The different receiver class keeps this PendingIntent separate from the
     * morning one, even though both use request code 10000.
     */
    public void EveningTask() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        Intent myIntent = new Intent(HomeActivity.this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When is_ad_closed is set, storage permissions are requested on API 23 and above. Both
        // outcomes of CheckPermission reset the flag, so the prompt happens once each time the
        // flag is set.
        if (QuaranorHelper.is_ad_closed) {
            Log.e("onResume:", "Ask for permissions!");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CheckPermission();
            }
        } else {
            Log.e("onResume:", "Don't ask for permissions!");
        }
        // Runs on every resume, so banner visibility follows the latest purchase, connectivity and
        // consent state.
        AdMobConsent();
    }

    /**
     * Decides the banner's fate. If ads are removed or the device is offline, it hides the banner
     * and the ad-free icon. For an EEA user with no consent recorded, it starts the consent
     * process and loads no ad here. In every other case it loads the banner.
     */
    private void AdMobConsent() {
        boolean is_ads_removed = FastSave.getInstance().getBoolean("REMOVE_ADS");
        if (!is_ads_removed) {
            if (QuaranorClass.isOnline(HomeActivity.this)) {
                boolean is_EEA_user = FastSave.getInstance().getBoolean("EEA_USER");

                if (is_EEA_user) {
                    boolean is_personalized_ads_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET");
                    if (is_personalized_ads_set) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(HomeActivity.this, home_activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
            img_ad_free.setVisibility(View.GONE);
        }
    }

    /**
     * The "npa"="1" extra is attached only when SHOW_NON_PERSONALIZE_ADS is set; otherwise a plain
     * request is built. The ad layout and the ad-free icon are made visible before loading, so the
     * icon shows whenever a banner is requested.
     */
    private void LoadAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS");
        if (show_non_personalize_ads) {
            banner_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            banner_adRequest = new AdRequest.Builder()
                    .build();
        }
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        img_ad_free.setVisibility(View.VISIBLE);
        ad_mob_banner_view = findViewById(R.id.banner_ad);
        ad_mob_banner_view.loadAd(banner_adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (home_activity == this) {
            home_activity = null;
        }
    }

    /**
     * Back is replaced by a confirmation dialog; only its Exit button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        ExitDialog();
    }

    public void ExitDialog() {
        final Dialog exit_dialog = new Dialog(this, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes, btn_no;
        TextView txt_header, txt_msg;

        btn_yes = exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        btn_no = exit_dialog.findViewById(R.id.dialog_conform_btn_no);

        txt_header = exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_msg = exit_dialog.findViewById(R.id.dialog_conform_txt_message);

        // This local Typeface shadows the font_type field and is loaded again from assets each
        // time the dialog is built.
        Typeface font_type = Typeface.createFromAsset(getAssets(), QuaranorHelper.roboto_font_path);
        btn_yes.setTypeface(font_type);
        btn_no.setTypeface(font_type);
        txt_header.setTypeface(font_type);
        txt_msg.setTypeface(font_type);

        txt_header.setText("Exit");
        txt_msg.setText("Are you sure you want to exit from application?");

        btn_yes.setText("Exit");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules teardown, so the dismiss that follows still runs while
                // the dialog's window is attached.
                finish();
                exit_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });

        exit_dialog.show();
    }

    /**
     * Requests write and read storage access together. Granted and denied both only log the
     * outcome and clear is_ad_closed, so onResume will not ask again until something sets that
     * flag to true.
     */
    private void CheckPermission() {
        TedPermission.with(HomeActivity.this)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.e("Permission:", "Permission Granted!");
                        QuaranorHelper.is_ad_closed = false;
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Log.e("Permission:", "Permission Denied!");
                        QuaranorHelper.is_ad_closed = false;
                    }
                })
                .check();
    }
}

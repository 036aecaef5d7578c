/*
 * Shows a fixed list of five editing categories in a RecyclerView and runs a banner and an
 * interstitial ad around that screen. onCreate builds the list from two parallel arrays and then
 * sets up the toolbar. onResume decides, on every resume and from flags read through FastSave,
 * whether to load ads, show the consent process, or hide the ad area. Leaving by back or home goes
 * through ShowInterstitialAd, which either shows a loaded interstitial (whose close callback then
 * finishes the activity) or finishes at once.
 */
package com.quaranor.video.maker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaranor.video.maker.Class.ActionClass;
import com.quaranor.video.maker.adapter.ActionAdapter;

import java.util.ArrayList;

public class EditListActivity extends AppCompatActivity {


    Typeface font_Arial;
    TextView txt_actionTitle;
    ActionBar actionBar;
    ArrayList<ActionClass> actionlist;
    RecyclerView recyclerView;
    ActionAdapter actionadapter;
    ActionClass actionclass;
    /**
     * Set in onCreate and passed to QuaranorClass.DoConsentProcess as the activity reference.
     */
    public static EditListActivity editlist_activity;


    /**
     * Action and Actionicon are parallel arrays read by the same index in getList, so they must
     * stay the same length. If Actionicon is shorter, getList throws
     * ArrayIndexOutOfBoundsException.
     */
    String Action[] = {"Motion Edition","Compress Video","Audio Edition","Convert Video","Video To GIF"};
    int Actionicon[] = {R.drawable.motion,R.drawable.compress_ic,R.drawable.music,R.drawable.convert,R.drawable.other};


    /*ad mob ads*/

    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    /**
     * Stays null until LoadAd gets this far. ShowInterstitialAd treats null as "no ad" and
     * finishes directly.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest banner_adRequest,interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_list);
        editlist_activity = this;
        // Loaded before setUpActionBar runs, because that method applies this typeface to the
        // toolbar title.
        font_Arial = Typeface.createFromAsset(this.getAssets(), AppHelper.Arial);
        setview();
        setUpActionBar();
    }

    private void setview(){
        recyclerView = findViewById(R.id.recycler_view);
        // actionlist must be filled before the adapter on the next line is built from it.
        getList();
        actionadapter = new ActionAdapter(EditListActivity.this,actionlist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EditListActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(actionadapter);
    }
    private void getList(){
        actionlist = new ArrayList<>();
        for (int i = 0; i < Action.length; i++) {
            // A fresh ActionClass on each pass. Reusing one instance would leave every row with
            // the last title and icon.
            actionclass = new ActionClass();
            actionclass.Title = Action[i];
            actionclass.Icon = Actionicon[i];
            actionlist.add(actionclass);
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_Arial);
        txt_actionTitle.setText("Types Of Edition");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Hides the built-in title so that only the custom TextView set above shows text.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With ads enabled, finishing is handed to ShowInterstitialAd, which may wait until the
        // interstitial is closed.
        if (id == android.R.id.home) {
            if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                ShowInterstitialAd();
            }
            else {
                BackScreen();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /*QuaranorClass ads work*/

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the banner and creates a new
        // interstitial each time.
        AdMobConsent();
    }

    /*AdMob consent popup for eea user*/

    private void AdMobConsent() {
        // Decision order: ads removed or no connection hides the ad layout. An EEA user with no
        // consent recorded gets the consent process instead of ads. Everyone else gets LoadAd.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(EditListActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(EditListActivity.this,editlist_activity);
                    }
                } else {
                    LoadAd();
                }
            } else {
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }
        else {
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }

    }

    /*AdMob ads work, if user didn't give consent than show only non-personalized ads*/

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra asks AdMob for non-personalized ads. It is attached only when
            // SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {

                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();     // when user not gave consent than we'll load only non-personalize ads.

            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // Only onAdClosed acts, finishing the activity, so the interstitial sits between the
            // back press and leaving the screen.
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });
        } catch (Exception error) {
            // Any failure while building requests or finding views is printed and swallowed, so
            // the list keeps working without ads.
            error.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. The activity ends only through BackScreen, either
        // here or after the interstitial closes.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        }
        else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        if(ad_mob_interstitial!=null) {
            // If the ad has not finished loading, the screen closes immediately instead of waiting
            // for it.
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }

    private void BackScreen() {
        finish();
    }
}

/*
 * Shows created videos in a ten-page ViewPager with one tab per kind of edit, a sliding tab strip,
 * and a toolbar title that follows the current page. onCreate sets the layout, then SetView loads
 * the font, builds the toolbar and tabs, and resolves the output folder into the static
 * destination field. Page callbacks set the title for the page index and ask that page's fragment,
 * through a static adapter field, to redraw its list. Ads follow the same flow as
 * EditListActivity: onResume checks FastSave flags to load a banner and an interstitial, and
 * leaving by back or home may show the interstitial first.
 */
package com.quaranor.video.maker;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
import com.quaranor.video.maker.adapter.FragmentPagerAdapter;
import com.quaranor.video.maker.fragment.Cut_video_fragment;
import com.quaranor.video.maker.fragment.Extract_audio_video_fragment;
import com.quaranor.video.maker.fragment.Fast_video_fragment;
import com.quaranor.video.maker.fragment.Formatchange_video_fragment;
import com.quaranor.video.maker.fragment.Gif_video_fragment;
import com.quaranor.video.maker.fragment.Remove_audio_video_fragment;
import com.quaranor.video.maker.fragment.Reverse_video_fragment;
import com.quaranor.video.maker.fragment.Slow_video_fragment;
import com.quaranor.video.maker.slidingtab.SlidingTabLayout;

import java.io.File;

public class FolderActivity extends AppCompatActivity {

    Typeface font_type;
    /**
     * Output directory resolved by CheckFolder. It is public and static so other classes can read
     * it, and it stays null until CheckFolder has run.
     */
    public static File destination;
    /**
     * True when external storage was mounted at the last CheckFolder call. It decides which
     * directory destination points to.
     */
    static boolean isPresent;
    TextView txt_actionTitle;
    ActionBar actionBar;
    /**
     * Set in onCreate and passed to QuaranorClass.DoConsentProcess as the activity reference.
     */
    public static FolderActivity folder_activity;

    /**
     * pager and tab_pager are both looked up from R.id.pager_list, so they refer to the same view.
     */
    ViewPager pager;
    SlidingTabLayout sliding_tabs;
    ViewPager tab_pager;
    FragmentPagerAdapter tab_pager_adapter;

    /*ad mob ads*/

    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    InterstitialAd ad_mob_interstitial;
    AdRequest banner_adRequest,interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        folder_activity = this;
        setContentView(R.layout.activity_folder);
        pager = findViewById(R.id.pager_list);
        SetView();

    }

    private void SetView() {
        // One try covers every setup step. If the font asset fails to load, the toolbar, tabs and
        // CheckFolder are all skipped and destination stays unset.
        try {
            font_type = Typeface.createFromAsset(FolderActivity.this.getAssets(), AppHelper.calibri);
            setUpActionBar();
            setupActionbarTab();
            CheckFolder(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the output directory. With storage mounted it uses the public external directory named
     * by AppHelper.folder_name (CompleteVideoEditor). Otherwise it uses an app-private directory
     * from getDir. Either way it creates the directory if absent.
     */
    public static void CheckFolder(Context context) {
        isPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (isPresent) {
            destination = Environment.getExternalStoragePublicDirectory(AppHelper.folder_name);
            if (!destination.exists()) {
                destination.mkdirs();
            }
        } else {
            // getDir returns a private directory inside the app's data area and creates it if
            // needed. Files there are not visible to other apps or a gallery.
            destination = context.getDir(AppHelper.folder_name, Context.MODE_PRIVATE);
        }
        // This second check covers both branches. mkdirs reports failure only through its return
        // value, which is not read, so callers get the path whether or not creation succeeded.
        if (!destination.exists()) {
            destination.mkdirs();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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

    /**
     * Multiplies dp by the display density and rounds. For example, 16 dp at density 2.75 gives
     * 44.0, so 44 px.
     */
    public int dpToPx(int dp) {
        float density = this.getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Created Videos");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow is enabled here, so tapping it sends android.R.id.home to
        // onOptionsItemSelected, which may show the interstitial before finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    private void setupActionbarTab() {
        tab_pager = findViewById(R.id.pager_list);
        sliding_tabs = findViewById(R.id.duplicate_tabs);
        // Gives every tab equal width across the strip, which holds all ten titles.
        sliding_tabs.setDistributeEvenly(true);
        sliding_tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {


            // Returns the same colour for every position, so the indicator looks identical on all
            // tabs.
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.tab_strip_color);
            }
        });
        // Titles and page count both come from AppHelper. Adding a tab means updating both fields
        // and the index branches in the two page callbacks below.
        tab_pager_adapter = new FragmentPagerAdapter(getSupportFragmentManager(), AppHelper.array_photos_tabs_title, AppHelper.photos_total_tabs);
        tab_pager.setAdapter(tab_pager_adapter);
        sliding_tabs.setViewPager(tab_pager);
        sliding_tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps each index to a title and a fragment's static adapter. Each adapter field
                // is null until its fragment has built it, hence the null checks before
                // notifyDataSetChanged. The toolbar text can differ from the tab label, for
                // example index 4 shows "Compress Video" under the tab "Compress".
                if (position == 0)
                {
                    txt_actionTitle.setText("Slow Video");
                    if(Slow_video_fragment.adapter!=null) {
                        Slow_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 1)
                {
                    txt_actionTitle.setText("Fast Video");
                    if(Fast_video_fragment.adapter!=null) {
                        Fast_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 2)
                {
                    txt_actionTitle.setText("Reverse Video");
                    if(Reverse_video_fragment.adapter!=null) {
                        Reverse_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 3)
                {
                    txt_actionTitle.setText("Cut Video");
                    if(Cut_video_fragment.adapter!=null) {
                        Cut_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 4)
                {
                    txt_actionTitle.setText("Compress Video");
                    if(Cut_video_fragment.adapter!=null) {
                        Cut_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 5)
                {
                    txt_actionTitle.setText("Extract Audio From Video");
                    if(Extract_audio_video_fragment.adapter!=null) {
                        Extract_audio_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 6)
                {
                    txt_actionTitle.setText("Remove Audio From Video");
                    if(Remove_audio_video_fragment.adapter!=null) {
                        Remove_audio_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 7)
                {
                    txt_actionTitle.setText("Replace Audio In Video");
                    if(Formatchange_video_fragment.adapter!=null) {
                        Formatchange_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 8)
                {
                    txt_actionTitle.setText("Change Format");
                    if(Formatchange_video_fragment.adapter!=null) {
                        Formatchange_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 9)
                {
                    txt_actionTitle.setText("GIF");
                    if(Gif_video_fragment.adapter!=null) {
                        Gif_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPageSelected(int position)
            {
                // Sets the pager to the index just reported as selected, which keeps the pager and
                // the tab strip on the same page.
                tab_pager.setCurrentItem(position);
                // Repeats the mapping from onPageScrolled, so the title and list are refreshed
                // once more after a page settles. The two chains must be edited together.
                if (position == 0)
                {
                    txt_actionTitle.setText("Slow Video");
                    if(Slow_video_fragment.adapter!=null) {
                        Slow_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 1)
                {
                    txt_actionTitle.setText("Fast Video");
                    if(Fast_video_fragment.adapter!=null) {
                        Fast_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 2)
                {
                    txt_actionTitle.setText("Reverse Video");
                    if(Reverse_video_fragment.adapter!=null) {
                        Reverse_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 3)
                {
                    txt_actionTitle.setText("Cut Video");
                    if(Cut_video_fragment.adapter!=null) {
                        Cut_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 4)
                {
                    txt_actionTitle.setText("Compress Video");
                    if(Cut_video_fragment.adapter!=null) {
                        Cut_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 5)
                {
                    txt_actionTitle.setText("Extract Audio From Video");
                    if(Extract_audio_video_fragment.adapter!=null) {
                        Extract_audio_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 6)
                {
                    txt_actionTitle.setText("Remove Audio From Video");
                    if(Remove_audio_video_fragment.adapter!=null) {
                        Remove_audio_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 7)
                {
                    txt_actionTitle.setText("Replace Audio In Video");
                    if(Formatchange_video_fragment.adapter!=null) {
                        Formatchange_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 8)
                {
                    txt_actionTitle.setText("Change Format");
                    if(Formatchange_video_fragment.adapter!=null) {
                        Formatchange_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
                else if (position == 9)
                {
                    txt_actionTitle.setText("GIF");
                    if(Gif_video_fragment.adapter!=null) {
                        Gif_video_fragment.adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /*QuaranorClass ads work*/

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the banner and builds a new
        // interstitial.
        AdMobConsent();
    }

    /*AdMob consent popup for eea user*/

    private void AdMobConsent() {
        // Same order as on the edit list screen: ads removed or offline hides the ad layout. An
        // EEA user without stored consent gets the consent process. Everyone else gets LoadAd.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(FolderActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(FolderActivity.this,folder_activity);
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
            // The "npa" = "1" extra asks AdMob for non-personalized ads. It is added only when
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

            // A new interstitial object is created on each call. Any earlier one is replaced, and
            // its listener no longer matters for ShowInterstitialAd.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            // Only onAdClosed does anything: it finishes the activity, completing the exit that
            // the back press started.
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
            // Errors while building requests or finding ad views are printed and ignored, so the
            // video tabs stay usable without ads.
            error.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Finishing always goes through BackScreen, either
        // directly or after the interstitial closes.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        }
        else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // A missing or still-loading ad never blocks leaving; the activity finishes right away
        // instead.
        if(ad_mob_interstitial!=null) {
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
        // Ends this activity and returns to the previous screen on the back stack.
        this.finish();
    }
}

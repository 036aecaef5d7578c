/*
 * Shows a finished export, either as a GIF in an image view or as a looping video with a seek bar,
 * and offers share, delete and open-folder actions. SetView reads the file path from the launching
 * intent and picks the mode from AppHelper.selected_formate. onPause and onResume save and restore
 * the playback position, and they stop and restart the once-a-second seek bar updater. Back, the
 * toolbar home button and a confirmed delete all leave through an interstitial ad unless ads are
 * removed. BackScreen then finishes the other registered editing screens before this one.
 */
package com.quaranor.video.maker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {

    /**
     * Intent extra key for the path of the file to preview. SetView reads it at once and calls
     * toString on the value, so the launching screen must supply it.
     */
    private static final String FILEPATH = "filepath";

    /**
     * Set in onCreate and passed to QuaranorClass.DoConsentProcess from AdMobConsent. That call
     * happens in onResume, after onCreate, so it always receives this instance.
     */
    public static PreviewActivity preview_activity;
    String filePath;
    ImageView img_share, img_folder, img_delete;
    AdView ad_mob_banner_view;
    InterstitialAd ad_mob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;
    ActionBar actionBar;
    TextView txt_actionTitle, txt_hint_text;
    Typeface font_arial;
    RelativeLayout rel_ad_layout, folder_highlight, share_highlight, delete_highlight;
    LinearLayout main_layout, gif_layout, video_layout;
    Animation push_anim;
    private VideoView videoView;
    private SeekBar seekBar;
    /**
     * Playback position in milliseconds, saved by onPause and sought to by onResume. It starts at
     * 0, so the first resume plays from the beginning.
     */
    private int stopPosition;
    ImageView img_gif;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        preview_activity = PreviewActivity.this;
        // The font is loaded before setUpActionBar runs, because that method applies it to the
        // toolbar title.
        font_arial = Typeface.createFromAsset(getAssets(), AppHelper.Arial);
        SetView();
        setUpActionBar();
    }

    /**
     * Finds all views, loads the file into the GIF or the video area, and wires the seek bar and
     * the three action buttons. It runs once, from onCreate.
     */
    private void SetView() {
        push_anim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        videoView = findViewById(R.id.videoView);
        seekBar = findViewById(R.id.seekBar);
        main_layout = findViewById(R.id.main_layout);

        img_share = findViewById(R.id.img_share);
        img_folder = findViewById(R.id.img_folder);
        img_delete = findViewById(R.id.img_delete);

        folder_highlight = findViewById(R.id.folder_highlight);
        share_highlight = findViewById(R.id.share_highlight);
        delete_highlight = findViewById(R.id.delete_highlight);

        txt_hint_text = findViewById(R.id.txt_hinttext);
        txt_hint_text.setText("");

        gif_layout = findViewById(R.id.gif_layout);
        video_layout = findViewById(R.id.video_layout);
        img_gif = findViewById(R.id.img_gif);

        filePath = getIntent().getStringExtra(FILEPATH);
        Log.e("PreviewFilePath:", filePath.toString());


        // The shared static format choice decides the mode, not the file or the intent. The value
        // "gif" shows the image area and skips all VideoView setup; any other value plays the file
        // as video.
        if (AppHelper.selected_formate.equals("gif")) {
            gif_layout.setVisibility(View.VISIBLE);
            video_layout.setVisibility(View.GONE);
            img_gif = findViewById(R.id.img_gif);

            // thumbnail(0.01f) makes Glide first show a copy at 1% of the full size, then the full
            // animation once it has loaded.
            Glide.with(getApplicationContext())
                    .load(filePath)
                    .thumbnail(0.01f)
                    .into(img_gif);
            Log.e("PreviewFilePath:", filePath.toString());

        } else {
            gif_layout.setVisibility(View.GONE);
            video_layout.setVisibility(View.VISIBLE);
            // Playback starts right away. The MediaController adds the standard play, pause and
            // scrub overlay on top of the custom seek bar.
            videoView.setVideoPath(filePath);
            videoView.setMediaController(new MediaController(this));
            videoView.requestFocus();
            videoView.start();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    // getDuration is in milliseconds, so seek bar progress is in milliseconds too.
                    // For a 90 s clip the range is 0 to 90000, which matches what onEverySecond
                    // writes from getCurrentPosition.
                    seekBar.setMax(videoView.getDuration());
                    // Starts the one-second progress updater; a player prepared again replaces the
                    // running one rather than adding a second.
                    seekBar.removeCallbacks(onEverySecond);
                    seekBar.postDelayed(onEverySecond, 1000);
                }
            });

            seekBar.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only drags by the user seek the video. The progress that
                            // onEverySecond sets each second reports fromUser as false, so it does
                            // not feed back into seekTo.
                            if (fromUser) {
                                videoView.seekTo(progress);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }
                    });
        }

        //On button click listener
        img_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button first clears all three highlights and the hint, then highlights
                // itself, so at most one action shows as selected at a time.
                resetButton();
                folder_highlight.setBackgroundResource(R.color.colorAccent);
                img_folder.setImageResource(R.drawable.ic_folder_h);
                txt_hint_text.setText("Folder");
                FolderScreen();
            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButton();
                delete_highlight.setBackgroundResource(R.color.colorAccent);
                img_delete.setImageResource(R.drawable.ic_delete_h);
                txt_hint_text.setText("Delete");
                // Playback is paused so the video does not keep running behind the confirmation
                // dialog.
                if (videoView.isPlaying())
                    videoView.pause();
                ConformDeleteDialog();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetButton();
                share_highlight.setBackgroundResource(R.color.colorAccent);
                img_share.setImageResource(R.drawable.ic_share_h);
                txt_hint_text.setText("Share");
                // Same format test as in SetView, here choosing between the GIF share intent and
                // the video share intent.
                if (AppHelper.selected_formate.equals("gif")) {

                    ShareProcess_gif();

                } else {
                    shareProcess_Video();
                }
            }
        });
    }

    private void shareProcess_Video() {
        if (videoView.isPlaying())
            videoView.pause();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Slow And Fast Video");
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "video");
        startActivity(Intent.createChooser(sendIntent, "Where to Share?"));
    }

    /**
     * Works like shareProcess_Video, but the intent is typed image/gif, carries no subject or text
     * extras, and playback is not paused first.
     */
    private void ShareProcess_gif() {
        File imagePath = new File(filePath);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        Uri uri = Uri.fromFile(imagePath);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share with"));
    }

    /**
     * Returns all three action buttons to their unselected icon and transparent background, and
     * clears the hint text.
     */
    private void resetButton() {
        folder_highlight.setBackgroundResource(R.color.transparent);
        share_highlight.setBackgroundResource(R.color.transparent);
        delete_highlight.setBackgroundResource(R.color.transparent);
        img_folder.setImageResource(R.drawable.ic_folder);
        img_delete.setImageResource(R.drawable.ic_delete);
        img_share.setImageResource(R.drawable.ic_share);
        txt_hint_text.setText("");
    }

    /**
     * The toolbar's own title is hidden and the custom title TextView is used instead. The
     * home-as-up arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setUpActionBar() {
        Toolbar myToolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_arial);
        txt_actionTitle.setText("Preview");
        setSupportActionBar(myToolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);
    }

    /**
     * Shows a custom confirmation dialog. Only the yes button deletes, and after deleting it
     * leaves the screen, so the preview does not stay open on a removed file.
     */
    private void ConformDeleteDialog() {
        final Dialog delete_dialog = new Dialog(this, R.style.DialogAnimation);
        delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_dialog.setContentView(R.layout.dialog_delete);

        TextView txt_header = delete_dialog.findViewById(R.id.dialog_clear_txt_header);
        TextView txt_message = delete_dialog.findViewById(R.id.dialog_clear_txt_message);
        TextView txt_yes = delete_dialog.findViewById(R.id.dialog_clear_btn_yes);
        TextView txt_no = delete_dialog.findViewById(R.id.dialog_clear_btn_no);

        Typeface arial = Typeface.createFromAsset(getAssets(), AppHelper.Arial);
        Typeface.createFromAsset(getAssets(), AppHelper.calibri);

        txt_yes.setTypeface(arial);
        txt_no.setTypeface(arial);
        txt_message.setTypeface(arial);
        txt_header.setTypeface(arial);

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is deleted before the ad or the exit, so it is gone whether or not the
                // interstitial is shown or closed.
                deleteTmpFile(filePath);

                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }

                delete_dialog.dismiss();
            }
        });

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete_dialog.dismiss();
            }
        });

        delete_dialog.show();
    }

    /**
     * Removes the file from disk, then removes its MediaStore video row, matched by a _data column
     * equal to the same path, so gallery listings drop it as well. If the file does not exist
     * nothing is deleted, but the success toast is shown in both cases.
     */
    public void deleteTmpFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().delete(uri, "_data =?", new String[]{path});
        }

        QuaranorClass.ShowSuccessToast(this, "Video Deleted Successfully");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing, and the updater is removed, so onResume continues
        // from the same millisecond with only one updater running.
        stopPosition = videoView.getCurrentPosition();
        videoView.pause();
        seekBar.removeCallbacks(onEverySecond);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared only if it still points at this instance. A newer
        // PreviewActivity, created before this one is destroyed, therefore keeps its own
        // reference.
        if (preview_activity == this) {
            preview_activity = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow takes the same exit path as onBackPressed: an interstitial
            // unless ads are removed, otherwise BackScreen.
            case android.R.id.home:
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                    ShowInterstitialAd();
                } else {
                    BackScreen();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ads are set up on every resume, so LoadAd requests a fresh banner and interstitial each
        // time the screen returns.
        AdMobConsent();

        videoView.seekTo(stopPosition);
        videoView.start();
        // Restarts the updater that onPause removed. Its first tick comes one second after
        // resuming.
        seekBar.postDelayed(onEverySecond, 1000);
    }

    //Set Consent Screen
    private void AdMobConsent() {
        // Decision order: if ads are removed or the device is offline, the ad layout is hidden. An
        // EEA user whose consent is not yet set goes to the consent process. Every other case
        // loads ads. Example: online, EEA_USER true and ADS_CONSENT_SET false leads to
        // DoConsentProcess and no LoadAd on this resume.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) { // For EEA User
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(PreviewActivity.this, preview_activity);
                    }
                } else { // Rest Anonymous User
                    LoadAd();
                }
            } else {
                //You are offline, hide the ad layout
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        } else {
            //Ads removed, hide the ad layout
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The npa=1 network extra asks AdMob for non-personalized ads. The bundle is attached
            // only when SHOW_NON_PERSONALIZE_ADS is set, and then to both requests.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            //Initialize admob banner ad
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

            //Initialize admob interstitial ad
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial leaves the screen, so showing it replaces the
                    // BackScreen call that its callers make in the other branches.
                    BackScreen();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
            // Any failure while building or loading ads is only logged. A missing or unloaded
            // interstitial then makes ShowInterstitialAd exit directly through BackScreen.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Shows the interstitial only if one exists and has finished loading. In every other case it
     * exits at once through BackScreen, so the user never waits on this screen for an ad.
     */
    private void ShowInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Finishes each editing and listing screen still registered in its static field, skipping any
     * field that is null, and then finishes this screen, so the whole editing flow leaves the back
     * stack.
     */
    private void BackScreen() {
        //Terminate Folder activity
        if (FolderActivity.folder_activity != null) {
            FolderActivity.folder_activity.finish();
        }

        //Terminate Video View activity
        if (VideoViewActivity.video_view_activity != null) {
            VideoViewActivity.video_view_activity.finish();
        }

        //Terminate EditList activity
        if (EditListActivity.editlist_activity != null) {
            EditListActivity.editlist_activity.finish();
        }

        //Terminate Edit Audio activity
        if (Edit_Audio_Activity.edit_audio_activity != null) {
            Edit_Audio_Activity.edit_audio_activity.finish();
        }

        //Terminate Edit Format activity
        if (Edit_Format_Activity.edit_format_activity != null) {
            Edit_Format_Activity.edit_format_activity.finish();
        }

        //Terminate Edit Motion activity
        if (Edit_Motion_Activity.edit_motion_activity != null) {
            Edit_Motion_Activity.edit_motion_activity.finish();
        }

        //Terminate Edit Other activity
        if (Edit_Other_Activity.edit_other_activity != null) {
            Edit_Other_Activity.edit_other_activity.finish();
        }

        //Terminate Edit Size activity
        if (Edit_Size_Activity.edit_size_activity != null) {
            Edit_Size_Activity.edit_size_activity.finish();
        }

        //Terminate EditList activity
        if (EditListActivity.editlist_activity != null) {
            EditListActivity.editlist_activity.finish();
        }

        finish();
    }

    /**
     * Runs the same finishing sequence as BackScreen, but starts a new FolderActivity before
     * finishing this one, so the folder list opens fresh with the editing screens gone beneath it.
     */
    private void FolderScreen() {
        // Terminate Folder Activity
        if (FolderActivity.folder_activity != null) {
            FolderActivity.folder_activity.finish();
        }

        //Terminate Video View activity
        if (VideoViewActivity.video_view_activity != null) {
            VideoViewActivity.video_view_activity.finish();
        }

        //Terminate EditList activity
        if (EditListActivity.editlist_activity != null) {
            EditListActivity.editlist_activity.finish();
        }

        //Terminate Edit Audio activity
        if (Edit_Audio_Activity.edit_audio_activity != null) {
            Edit_Audio_Activity.edit_audio_activity.finish();
        }

        //Terminate Edit Format activity
        if (Edit_Format_Activity.edit_format_activity != null) {
            Edit_Format_Activity.edit_format_activity.finish();
        }

        //Terminate Edit Motion activity
        if (Edit_Motion_Activity.edit_motion_activity != null) {
            Edit_Motion_Activity.edit_motion_activity.finish();
        }

        //Terminate Edit Other activity
        if (Edit_Other_Activity.edit_other_activity != null) {
            Edit_Other_Activity.edit_other_activity.finish();
        }

        //Terminate Edit Size activity
        if (Edit_Size_Activity.edit_size_activity != null) {
            Edit_Size_Activity.edit_size_activity.finish();
        }

        //Terminate EditList activity
        if (EditListActivity.editlist_activity != null) {
            EditListActivity.editlist_activity.finish();
        }

        // The new FolderActivity starts after any earlier instance was finished above.
        Intent intent = new Intent(PreviewActivity.this, FolderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Updates the seek bar every 1000 ms while the screen is shown, also while the video is paused
     * from its controller; onPause stops it and onResume starts it again. The null check covers
     * seekBar only.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {

            if (seekBar != null) {
                seekBar.setProgress(videoView.getCurrentPosition());
            }

            // Rescheduling stops once the activity is finishing; when the activity is only paused,
            // removeCallbacks in onPause stops the updater instead.
            if (!isFinishing()) {
                seekBar.postDelayed(onEverySecond, 1000);
            }

        }
    };

}

/*
 * Shows, in a grid, the output videos whose names begin with "change_". onCreateView inflates the
 * layout, configures the image loader, finds the grid, spinner and empty label, then starts
 * loadReplaceAudioVideo. That task shows the spinner and rebuilds the static ReplaceAudioVideoList
 * from FolderActivity.destination on a background thread. Back on the main thread it either binds
 * a new VideoCursorAdapter to the grid or shows the no-data label.
 */
package com.quaranor.video.maker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.quaranor.video.maker.Class.VideoData;
import com.quaranor.video.maker.FolderActivity;
import com.quaranor.video.maker.R;
import com.quaranor.video.maker.adapter.VideoCursorAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class Change_audio_video_fragment extends Fragment {
    /**
     * Static, so it outlives a single fragment instance; each load clears and refills it.
     */
    public static ArrayList<VideoData> ReplaceAudioVideoList = new ArrayList<VideoData>();
    public static VideoCursorAdapter adapter;
    GridView gridView;
    Context context;
    ImageLoader imgLoader;
    View rootView;

    String[] fileList;

    AVLoadingIndicatorView avi;
    TextView lbl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.frag_change_audio, container, false);
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_change_audioVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        // Started last because onPreExecute uses avi, which must already be found in the inflated
        // view.
        new loadReplaceAudioVideo().execute();
        return rootView;
    }


    public void updateReplaceAudioVideoList() {
        try {

            if (ReplaceAudioVideoList != null) {
                // removeAll with the list itself as argument empties it, so a reload keeps nothing
                // from an earlier scan.
                ReplaceAudioVideoList.removeAll(ReplaceAudioVideoList);
            }

            // If destination is not a directory, fileList keeps an earlier call's value; on a
            // first call it is still null, the length check throws, and the catch leaves the list
            // empty.
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }

            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String filePath = FolderActivity.destination + "/" + fileList[i];
                    String fileName = fileList[i];
                    // Only the text before the first underscore is compared: "change_12.mp4" gives
                    // "change" and is kept, while "change.mp4" or "changed_1.mp4" are skipped.
                    String[] name = fileName.split("_");
                    String tvName = name[0];
                    if (tvName.equals("change")) {
                        // The Duration field receives the file's last-modified time as
                        // Date.toString() text, not a play length.
                        String tvDuration = new Date(new File(filePath).lastModified()).toString();
                        // A file the platform cannot decode gives a null thumbnail, which is
                        // stored as is.
                        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);

                        VideoData data = new VideoData();
                        data.videoPath = filePath;
                        data.videoName = fileName;
                        data.Duration = tvDuration;
                        data.thumnail = bmp;
                        ReplaceAudioVideoList.add(data);

                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the scan at that file; entries already added stay in the list.
            e.toString();
        }
    }

    private void initImageLoader() {
        // RGB_565 stores two bytes per pixel instead of four, and each image fades in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        // ImageLoader is a process-wide singleton, so this configuration is shared with every
        // fragment that runs the same setup.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    private class loadReplaceAudioVideo extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updateReplaceAudioVideoList();
            // Always true and ignored by onPostExecute; the list's emptiness decides what is
            // shown.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            avi.setVisibility(View.GONE);
            if (!ReplaceAudioVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, ReplaceAudioVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

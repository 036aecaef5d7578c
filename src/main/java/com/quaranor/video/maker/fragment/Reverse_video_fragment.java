/*
 * Finds the files in FolderActivity.destination whose names start with "reverse_motion_" and shows
 * them in a thumbnail grid. onCreateView sets up the ImageLoader and starts loadreverseVideo. That
 * task displays the spinner, refills reverseVideoList through updatereverseVideoList on a
 * background thread, then on the UI thread attaches a VideoCursorAdapter or shows the no-data
 * label. The list and the adapter are static, so all instances of this fragment share them.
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

public class Reverse_video_fragment extends Fragment {

    public static VideoCursorAdapter adapter;
    View rootView;
    ImageLoader imgLoader;
    GridView gridView;
    Context context;
    /**
     * Filled on the background thread. It is read in onPostExecute only after that work has
     * returned.
     */
    public static ArrayList<VideoData> reverseVideoList = new ArrayList<VideoData>();
    String[] fileList;
    AVLoadingIndicatorView avi;
    TextView lbl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.frag_reverse_video, container, false);
        // Called before the task is executed, so onPostExecute can hand an initialised imgLoader
        // to the adapter.
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_reverseVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        // Kicked off after the views are bound, because the task's pre- and post-execute steps use
        // them.
        new loadreverseVideo().execute();
        return rootView;
    }

    public void updatereverseVideoList() {
        try {
            if (reverseVideoList != null) {
                // Emptied before scanning so reloading does not leave duplicates from the previous
                // pass.
                reverseVideoList.removeAll(reverseVideoList);
            }
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }
            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String dataPath = FolderActivity.destination + "/" + fileList[i];
                    String fname = fileList[i];
                    // the prefix itself contains "_", so it is matched on the whole name
                    if (fname.startsWith("reverse_motion_")) {

                        // Only names such as "reverse_motion_2.mp4" reach this point.
                        // "reverse_2.mp4" lacks the full prefix and is skipped. The Duration field
                        // gets the file's last-modified time as Date text.
                        String displayText = new Date(new File(dataPath).lastModified()).toString();

                        // Decodes a reduced-size frame. A file that cannot be decoded gives a null
                        // thumbnail, which is stored unchanged.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        VideoData videoData = new VideoData();
                        videoData.videoPath = dataPath;
                        videoData.videoName = fname;
                        videoData.Duration = displayText;
                        videoData.thumnail = bitmap;
                        reverseVideoList.add(videoData);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception quietly stops the scan, keeping the entries already added.
            e.toString();
        }
    }

    /**
     * Initialises the ImageLoader singleton with default options: memory and disk caching, RGB_565
     * bitmaps and a 400 ms fade-in.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400))
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new WeakMemoryCache()).defaultDisplayImageOptions(defaultOptions).build();
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    /**
     * Performs the directory scan away from the UI thread. The Boolean it returns is always true
     * and unused.
     */
    private class loadreverseVideo extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updatereverseVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            avi.setVisibility(View.GONE);
            // With no matching file, or an exception before the first one, the grid is left
            // without an adapter and the no-data label is shown.
            if (!reverseVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, reverseVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

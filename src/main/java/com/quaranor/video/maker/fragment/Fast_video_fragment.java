/*
 * Shows the video files in FolderActivity.destination whose name tag is "speed" as a grid of
 * thumbnails. onCreateView inflates the layout, configures the ImageLoader and starts
 * loadfastVideo. That task shows the spinner, rebuilds fastVideoList through updatefastVideoList
 * on a background thread, then on the UI thread either attaches a VideoCursorAdapter or shows the
 * no-data label. The list and the adapter are static, so every instance of this fragment shares
 * them.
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

public class Fast_video_fragment extends Fragment {

    public static VideoCursorAdapter adapter;
    View rootView;
    ImageLoader imgLoader;
    GridView gridView;
    Context context;
    /**
     * Written by the background scan and read in onPostExecute, which runs only after
     * doInBackground has returned.
     */
    public static ArrayList<VideoData> fastVideoList = new ArrayList<VideoData>();
    String[] fileList;
    AVLoadingIndicatorView avi;
    TextView lbl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.frag_fast_video, container, false);
        // Runs before the task starts, so imgLoader is set by the time onPostExecute builds the
        // adapter.
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_FastVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        // Started after the views are looked up, because onPreExecute and onPostExecute use avi,
        // gridView and lbl_nodata.
        new loadfastVideo().execute();
        return rootView;
    }

    public void updatefastVideoList() {
        try {
            if (fastVideoList != null) {
                // Removing the list from itself empties it, so a reload does not append duplicate
                // entries.
                fastVideoList.removeAll(fastVideoList);
            }
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }
            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String dataPath = FolderActivity.destination + "/" + fileList[i];
                    String fname = fileList[i];
                    // The tag is the text before the first underscore. "speed_1.mp4" gives "speed"
                    // and matches. "speedup.mp4" has no underscore, so split returns the whole
                    // name and the file is skipped.
                    String dataList = fname.split("_")[0];
                    if (dataList.equals("speed")) {

                        // The Duration field receives the file's last-modified time as Date text.
                        // File.lastModified gives 0 for a missing file, which shows as the epoch.
                        String displayText = new Date(new File(dataPath).lastModified()).toString();

                        // MINI_KIND asks for a reduced-size frame. The call returns null when the
                        // file cannot be decoded, and that null is stored in the entry unchanged.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        VideoData videoData = new VideoData();
                        videoData.videoPath = dataPath;
                        videoData.videoName = fname;
                        videoData.Duration = displayText;
                        videoData.thumnail = bitmap;
                        fastVideoList.add(videoData);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception ends the scan without a message, and entries added before it stay in
            // the list.
            e.toString();
        }
    }

    /**
     * Sets defaults for the process-wide ImageLoader singleton: memory and disk caching, RGB_565
     * bitmaps at two bytes per pixel, and a 400 ms fade-in.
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

    private class loadfastVideo extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updatefastVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            avi.setVisibility(View.GONE);
            // An empty list, whether from no match or an early exception, leaves the grid without
            // an adapter and shows the label instead.
            if (!fastVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, fastVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

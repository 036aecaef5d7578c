/*
 * Scans FolderActivity.destination for files tagged "gif" and presents them as thumbnails in a
 * grid. onCreateView inflates the layout, initialises the ImageLoader and runs loadGifVideo. That
 * task shows the spinner, rebuilds GifVideoList through updateGifVideoList on a worker thread, and
 * on the UI thread installs a VideoCursorAdapter or shows the no-data label. The list and the
 * adapter are static fields shared by every instance.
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

public class Gif_video_fragment extends Fragment {
    public static VideoCursorAdapter adapter;
    View rootView;
    ImageLoader imgLoader;
    GridView gridView;
    Context context;
    /**
     * Populated by the worker thread. The UI thread reads it only once the task has finished its
     * background step.
     */
    public static ArrayList<VideoData> GifVideoList = new ArrayList<VideoData>();
    String[] fileList;
    AVLoadingIndicatorView avi;
    TextView lbl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.frag_gif_video, container, false);
        // Placed ahead of the task launch so imgLoader exists when onPostExecute creates the
        // adapter.
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_change_audioVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        // Launched last, since the task's callbacks touch avi, gridView and lbl_nodata, which are
        // looked up just above.
        new loadGifVideo().execute();
        return rootView;
    }

    public void updateGifVideoList() {
        try {
            if (GifVideoList != null) {
                // Clearing before the scan keeps repeated loads from stacking duplicate entries.
                GifVideoList.removeAll(GifVideoList);
            }
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }
            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String dataPath = FolderActivity.destination + "/" + fileList[i];
                    String fname = fileList[i];
                    // Takes the text before the first underscore as the tag. "gif_7.mp4" yields
                    // "gif" and matches. "gifs.mp4" contains no underscore, yields itself and does
                    // not match.
                    String dataList = fname.split("_")[0];
                    if (dataList.equals("gif")) {

                        // The entry's Duration field holds the file's last-modified time as Date
                        // text. A missing file reports 0, which shows as the epoch.
                        String displayText = new Date(new File(dataPath).lastModified()).toString();

                        // A reduced-size frame is extracted from the file. A null result, for
                        // files that cannot be decoded, is kept in the entry.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        VideoData videoData = new VideoData();
                        videoData.videoPath = dataPath;
                        videoData.videoName = fname;
                        videoData.Duration = displayText;
                        videoData.thumnail = bitmap;
                        GifVideoList.add(videoData);
                    }
                }

            }
        } catch (Exception e) {
            // Any exception silently ends the scan, leaving the entries already added.
            e.toString();
        }
    }

    /**
     * Configures the ImageLoader singleton with memory and disk caching, two-byte-per-pixel
     * RGB_565 bitmaps and a 400 ms fade-in as defaults.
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
     * Moves the directory scan and thumbnail decoding off the UI thread. The returned true is not
     * used.
     */
    private class loadGifVideo extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updateGifVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            avi.setVisibility(View.GONE);
            // When no file matched or the scan stopped before adding one, the grid stays without
            // an adapter and the label is shown.
            if (!GifVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, GifVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

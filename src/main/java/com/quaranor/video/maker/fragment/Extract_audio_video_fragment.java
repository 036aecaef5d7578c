/*
 * Displays the output videos whose names begin with "extract_" in a grid. onCreateView inflates
 * frag_extract_audio, configures the image loader, finds the grid, spinner and empty label, and
 * runs loadExtractVideo. That task shows the spinner and has updateExtractVideoList refill the
 * static ExtractVideoList from FolderActivity.destination on a worker thread. On the main thread
 * it hides the spinner and attaches a VideoCursorAdapter, or shows the no-data label if the list
 * is empty.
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

public class Extract_audio_video_fragment extends Fragment {
    /**
     * Class-level and shared across fragment instances; cleared and refilled on every load.
     */
    public static ArrayList<VideoData> ExtractVideoList = new ArrayList<VideoData>();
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
        rootView = inflater.inflate(R.layout.frag_extract_audio, container, false);
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_extract_audioVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        // Comes after the view lookups, because onPreExecute sets avi visible at once.
        new loadExtractVideo().execute();
        return rootView;
    }


    public void updateExtractVideoList() {
        try {

            if (ExtractVideoList != null) {
                // removeAll with the list as its own argument removes every element before
                // rescanning.
                ExtractVideoList.removeAll(ExtractVideoList);
            }

            // Without a directory, fileList stays as an earlier call left it; while still null,
            // the length check throws and the catch leaves the list empty.
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }

            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String filePath = FolderActivity.destination + "/" + fileList[i];
                    String fileName = fileList[i];
                    // Only the prefix before the first underscore is tested: "extract_3.mp4" gives
                    // "extract" and matches, while "extract.mp4" does not.
                    String[] name = fileName.split("_");
                    String tvName = name[0];
                    if (tvName.equals("extract")) {
                        // Duration receives the last-modified time formatted by Date.toString(),
                        // not a length.
                        String tvDuration = new Date(new File(filePath).lastModified()).toString();
                        // Null when the file cannot be decoded as video; the entry keeps that
                        // null.
                        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);

                        VideoData data = new VideoData();
                        data.videoPath = filePath;
                        data.videoName = fileName;
                        data.Duration = tvDuration;
                        data.thumnail = bmp;
                        ExtractVideoList.add(data);
                    }
                }
            }
        } catch (Exception e) {
            // A failure stops the loop there; entries added before it remain.
            e.toString();
        }
    }

    private void initImageLoader() {
        // RGB_565 halves bitmap memory against ARGB_8888, and each image fades in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        // The loader is a process-wide singleton, so this configuration also serves the other
        // fragments.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    private class loadExtractVideo extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updateExtractVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            avi.setVisibility(View.GONE);
            // On the main thread; a new adapter wraps the refilled list on each load.
            if (!ExtractVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, ExtractVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

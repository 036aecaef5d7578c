/*
 * Collects the files in FolderActivity.destination tagged "remove" and displays them as a grid of
 * thumbnails. When its view is created, the fragment prepares the ImageLoader and starts
 * loadRemoveAudioVideo. That task shows the spinner, rebuilds RemoveAudioVideoList through
 * updateRemoveAudioVideoList on a background thread, and then binds a VideoCursorAdapter or shows
 * the no-data label. The list and the adapter are static, so separate instances of this fragment
 * share them.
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

public class Remove_audio_video_fragment extends Fragment {
    public static VideoCursorAdapter adapter;
    View rootView;
    ImageLoader imgLoader;
    GridView gridView;
    Context context;
    /**
     * Written by the background scan. onPostExecute reads it on the UI thread after the scan
     * completes.
     */
    public static ArrayList<VideoData> RemoveAudioVideoList = new ArrayList<VideoData>();
    /**
     * Holds the names from this instance's latest listing. It is left unchanged when destination
     * is not a directory.
     */
    String[] fileList;
    AVLoadingIndicatorView avi;
    TextView lbl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.frag_remove_audio, container, false);
        // Done before the task runs so that imgLoader is ready when the adapter is constructed in
        // onPostExecute.
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_remove_audioVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        new loadRemoveAudioVideo().execute();
        return rootView;
    }

    public void updateRemoveAudioVideoList() {
        try {
            if (RemoveAudioVideoList != null) {
                // Removing all of its own elements empties the list, so a new load replaces the
                // old result instead of extending it.
                RemoveAudioVideoList.removeAll(RemoveAudioVideoList);
            }
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }
            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String dataPath = FolderActivity.destination + "/" + fileList[i];
                    String fname = fileList[i];
                    // The tag is whatever precedes the first underscore. "remove_x.mp4" gives
                    // "remove" and is included. "removeaudio_x.mp4" gives "removeaudio" and is
                    // not.
                    String dataList = fname.split("_")[0];
                    if (dataList.equals("remove")) {

                        // Stored in the Duration field: the last-modified time of the file
                        // rendered with Date.toString.
                        String displayText = new Date(new File(dataPath).lastModified()).toString();

                        // One frame is decoded per matching file at reduced size. If decoding
                        // fails, the thumbnail is null and is stored that way.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        VideoData videoData = new VideoData();
                        videoData.videoPath = dataPath;
                        videoData.videoName = fname;
                        videoData.Duration = displayText;
                        videoData.thumnail = bitmap;
                        RemoveAudioVideoList.add(videoData);
                    }
                }

            }
        } catch (Exception e) {
            // Exceptions are swallowed here, which ends the loop while keeping entries already
            // collected.
            e.toString();
        }
    }

    /**
     * Gives the shared ImageLoader its defaults of memory and disk caching, RGB_565 decoding and a
     * 400 ms fade-in display.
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
     * Runs updateRemoveAudioVideoList in the background between showing and hiding the spinner.
     * Its true result is ignored.
     */
    private class loadRemoveAudioVideo extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updateRemoveAudioVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            avi.setVisibility(View.GONE);
            // An empty list means no tagged file was found or the scan ended early. The grid then
            // receives no adapter and the label appears.
            if (!RemoveAudioVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, RemoveAudioVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

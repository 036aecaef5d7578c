/*
 * Lists the files in FolderActivity.destination tagged "formatchange" and shows them in a
 * thumbnail grid. On view creation the fragment sets up the ImageLoader and launches
 * loadFormatchangeVideo. That task shows the spinner, fills FormatchangeVideoList off the UI
 * thread via updateFormatchangeVideoList, and then either binds a VideoCursorAdapter to the grid
 * or reveals the no-data label. Both the list and the adapter are static, so all instances of this
 * fragment see the same objects.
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

public class Formatchange_video_fragment extends Fragment {
    public static VideoCursorAdapter adapter;
    View rootView;
    ImageLoader imgLoader;
    GridView gridView;
    Context context;
    /**
     * Filled on the task's background thread and only read afterwards in onPostExecute on the UI
     * thread.
     */
    public static ArrayList<VideoData> FormatchangeVideoList = new ArrayList<VideoData>();
    /**
     * Keeps the names from the last listing in this instance. It is replaced only when destination
     * is a directory.
     */
    String[] fileList;
    AVLoadingIndicatorView avi;
    TextView lbl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.frag_change_format, container, false);
        // Must run before the task is executed, because onPostExecute passes imgLoader to the
        // adapter.
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_change_formatVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        new loadFormatchangeVideo().execute();
        return rootView;
    }

    public void updateFormatchangeVideoList() {
        try {
            if (FormatchangeVideoList != null) {
                // Emptied first so that each load starts from nothing rather than adding to the
                // previous result.
                FormatchangeVideoList.removeAll(FormatchangeVideoList);
            }
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }
            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String dataPath = FolderActivity.destination + "/" + fileList[i];
                    String fname = fileList[i];
                    // Only the part before the first underscore is compared. "formatchange_a.mp4"
                    // gives "formatchange" and is kept. "format_change.mp4" gives "format" and is
                    // ignored.
                    String dataList = fname.split("_")[0];
                    if (dataList.equals("formatchange")) {

                        // The last-modified timestamp, formatted by Date.toString, is what the
                        // entry stores in its Duration field.
                        String displayText = new Date(new File(dataPath).lastModified()).toString();

                        // Decoding a frame for every matching file is why this runs in the
                        // background. A file that cannot be decoded yields a null thumbnail.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(dataPath, MediaStore.Video.Thumbnails.MINI_KIND);
                        VideoData videoData = new VideoData();
                        videoData.videoPath = dataPath;
                        videoData.videoName = fname;
                        videoData.Duration = displayText;
                        videoData.thumnail = bitmap;
                        FormatchangeVideoList.add(videoData);
                    }
                }

            }
        } catch (Exception e) {
            // An exception stops the loop with no message shown. Whatever entries were added by
            // then remain in the list.
            e.toString();
        }
    }

    /**
     * Builds the ImageLoader's default options: cache in memory and on disk, decode to RGB_565,
     * and fade images in over 400 ms. The singleton is then initialised with them.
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
     * The Boolean result is always true and onPostExecute does not look at it.
     */
    private class loadFormatchangeVideo extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updateFormatchangeVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            avi.setVisibility(View.GONE);
            // Without matches the grid gets no adapter, and only the no-data label becomes
            // visible.
            if (!FormatchangeVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, FormatchangeVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

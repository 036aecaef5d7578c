/*
 * Lists the output videos named with a leading "cut_" in a grid. onCreateView inflates
 * frag_cut_video, initialises the image loader, finds the grid, spinner and no-data label, and
 * starts loadCutVideo. In the background that task calls updateCutVideoList, which rebuilds the
 * static CutVideoList from FolderActivity.destination. On the main thread it then hides the
 * spinner and binds a VideoCursorAdapter, or shows the label when nothing matched.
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

public class Cut_video_fragment extends Fragment {
    /**
     * Static, so other code can read it through the class; each load rebuilds it from scratch.
     */
    public static ArrayList<VideoData> CutVideoList = new ArrayList<VideoData>();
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
        rootView = inflater.inflate(R.layout.frag_cut_video, container, false);
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_cutVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        // Placed after the views are found because onPreExecute needs avi to exist.
        new loadCutVideo().execute();
        return rootView;
    }


    public void updateCutVideoList() {
        try {

            if (CutVideoList != null) {
                // removeAll given the same list clears every entry, so results never pile up
                // across reloads.
                CutVideoList.removeAll(CutVideoList);
            }

            // A destination that is not a directory leaves fileList unchanged; if it was never
            // set, the length check throws and the catch ends the scan empty.
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }

            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String filePath = FolderActivity.destination + "/" + fileList[i];
                    String fileName = fileList[i];
                    // The match uses the text before the first underscore: "cut_5.mp4" gives "cut"
                    // and is kept, while "cutout_5.mp4" gives "cutout" and is skipped.
                    String[] name = fileName.split("_");
                    String tvName = name[0];
                    if (tvName.equals("cut")) {
                        // Duration holds the file's last-modified date as Date.toString() text
                        // rather than a play time.
                        String tvDuration = new Date(new File(filePath).lastModified()).toString();
                        // An undecodable file yields a null thumbnail, which is stored unchanged.
                        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);

                        VideoData data = new VideoData();
                        data.videoPath = filePath;
                        data.videoName = fileName;
                        data.Duration = tvDuration;
                        data.thumnail = bmp;
                        CutVideoList.add(data);
                    }
                }
            }
        } catch (Exception e) {
            // The exception is dropped, so a failure part-way leaves only the entries added before
            // it.
            e.toString();
        }
    }

    private void initImageLoader() {
        // Caches in memory and on disc, decodes as RGB_565 at two bytes per pixel, and fades
        // images in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        // One ImageLoader instance serves the whole process, so this configuration is shared with
        // the sibling fragments.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    private class loadCutVideo extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updateCutVideoList();
            // Always true; onPostExecute looks only at whether the list is empty.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            avi.setVisibility(View.GONE);
            if (!CutVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, CutVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

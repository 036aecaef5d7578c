/*
 * Fills a grid with the output videos whose file names start with "compress_". onCreateView
 * inflates frag_compress_video, sets up the image loader, looks up the grid, spinner and empty
 * label, and launches loadCompressVideo. That task rescans FolderActivity.destination off the main
 * thread through updateCompressVideoList, which refills the static CompressVideoList. It then
 * hides the spinner and either attaches a new VideoCursorAdapter or reveals the no-data label.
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

public class Compress_video_fragment extends Fragment {
    /**
     * Shared by all instances through the class; every load empties it and adds the entries found
     * again.
     */
    public static ArrayList<VideoData> CompressVideoList = new ArrayList<VideoData>();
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
        rootView = inflater.inflate(R.layout.frag_compress_video, container, false);
        initImageLoader();
        gridView = rootView.findViewById(R.id.work_compressVideogridView);
        avi = rootView.findViewById(R.id.avi);
        lbl_nodata = rootView.findViewById(R.id.lbl_nodata);
        // Must follow the findViewById calls, since onPreExecute makes avi visible straight away.
        new loadCompressVideo().execute();
        return rootView;
    }


    public void updateCompressVideoList() {
        try {

            if (CompressVideoList != null) {
                // Passing the list to its own removeAll clears it completely before the directory
                // is read again.
                CompressVideoList.removeAll(CompressVideoList);
            }

            // When destination is not a directory, the previous fileList is reused; if none exists
            // yet, fileList.length throws and the catch ends the scan with an empty list.
            if (FolderActivity.destination.isDirectory()) {
                fileList = FolderActivity.destination.list();
            }

            if (fileList.length != 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String filePath = FolderActivity.destination + "/" + fileList[i];
                    String fileName = fileList[i];
                    // Only the part before the first underscore counts: "compress_7.mp4" yields
                    // "compress" and matches, while "compress.mp4" yields "compress.mp4" and does
                    // not.
                    String[] name = fileName.split("_");
                    String tvName = name[0];
                    if (tvName.equals("compress")) {
                        // Duration ends up holding the last-modified date text from
                        // Date.toString(), not a video length.
                        String tvDuration = new Date(new File(filePath).lastModified()).toString();

                        // Gives null for a file that cannot be decoded as video, and the null is
                        // kept in the entry.
                        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);

                        VideoData data = new VideoData();
                        data.videoPath = filePath;
                        data.videoName = fileName;
                        data.Duration = tvDuration;
                        data.thumnail = bmp;
                        CompressVideoList.add(data);

                    }
                }
            }
        } catch (Exception e) {
            // Swallows any failure; files listed before it remain in CompressVideoList.
            e.toString();
        }
    }

    private void initImageLoader() {
        // Images are decoded as RGB_565, half the memory of ARGB_8888, and faded in over 400 ms;
        // the weak memory cache lets cached bitmaps be reclaimed.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();
        // The singleton means this setup also applies to the other fragments using
        // ImageLoader.getInstance().
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    private class loadCompressVideo extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            avi.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            updateCompressVideoList();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            avi.setVisibility(View.GONE);
            // Runs on the main thread, so the views can be changed here; a new adapter is built on
            // each load.
            if (!CompressVideoList.isEmpty()) {
                lbl_nodata.setVisibility(View.GONE);
                adapter = new VideoCursorAdapter(context, CompressVideoList, imgLoader, 2, 0);
                gridView.setAdapter(adapter);
            } else {
                lbl_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}

/*
 * Shows a list of VideoData entries as cells with a thumbnail and a name, reusing row views
 * through a ViewHolder tag. A tap records the position, the video format code and the file
 * extension in AppHelper's static fields. It then opens VideoViewActivity with the path as the
 * "filepath" extra and finishes the host activity. When the layout code is 2, each cell's
 * thumbnail area is a 172 dp square, measured through the host's dpToPx. That case needs the
 * context to be a FolderActivity.
 */
package com.quaranor.video.maker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaranor.video.maker.AppHelper;
import com.quaranor.video.maker.Class.VideoData;
import com.quaranor.video.maker.FolderActivity;
import com.quaranor.video.maker.R;
import com.quaranor.video.maker.VideoViewActivity;

import java.util.ArrayList;

public class VideoCursorAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    String path;
    ImageLoader imgLoader;
    Context mContext;
    ArrayList<VideoData> videoList = new ArrayList<>();
    int width;
    int layout,VideoFormat;

    public VideoCursorAdapter(Context context,ArrayList<VideoData> array,
                              ImageLoader imgLoader, int layout,int VideoFormat) {
        this.mContext = context;
        this.imgLoader = imgLoader;
        this.imgLoader = ImageLoader.getInstance();
        this.layout = layout;
        this.VideoFormat = VideoFormat;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Copies the entries into this adapter's own list, so removeItem does not change the
        // caller's list.
        this.videoList.addAll(array);

        // The cast needs the context to be a FolderActivity whenever layout is 2. For any other
        // layout, width stays at its default of 0.
        if(layout == 2) {
            width = ((FolderActivity)mContext).dpToPx(172);
        }
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so ids shift after removeItem.
        return position;
    }

    /**
     * Removing shifts later entries down one index, and notifying redraws the cells with their new
     * positions.
     */
    public void removeItem(int position) {
        videoList.remove(position);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvVideoName;
        RelativeLayout rl_main;
        LinearLayout main_layout;
        ImageView ivVideoThumb;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups only happen for a new cell. A recycled cell gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.myvideo_row, null);
            holder = new ViewHolder();
            holder.ivVideoThumb = convertView
                    .findViewById(R.id.image_preview);
            holder.tvVideoName = convertView
                    .findViewById(R.id.file_name);
            holder.rl_main = convertView
                    .findViewById(R.id.rl_main);
            // Width is used for both sides, so the thumbnail area is square.
            holder.rl_main.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            holder.main_layout = convertView
                    .findViewById(R.id.main_layout);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VideoData currentVideo = videoList.get(position);
        holder.ivVideoThumb
                .setImageBitmap(currentVideo.thumnail);
        holder.main_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tap handler uses the position captured when the cell was last bound.
                AppHelper.position = position;

                AppHelper.videoformat = VideoFormat;
                path = videoList.get(position).videoPath;
                // For example, "clip.v1.mp4" splits into ["clip", "v1", "mp4"]. A path without a
                // dot stays one element, so the whole path becomes the format.
                String[] Format = path.split("\\.");

                Intent intent = new Intent(mContext, VideoViewActivity.class);
                intent.putExtra("filepath", path);
                // The file extension is the part after the last dot
                AppHelper.selected_formate = Format[Format.length - 1];

                // Finishing the host after starting the viewer takes it off the back stack.
                mContext.startActivity(intent);
                ((Activity)mContext).finish();
            }

        });
        holder.tvVideoName.setText(currentVideo.videoName);
        return convertView;
    }
}

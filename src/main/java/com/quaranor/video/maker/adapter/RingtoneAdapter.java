/*
 * Lists audio tracks as rows showing title, duration and a fixed music icon. Tapping a row hands
 * the chosen track back by writing its path and duration to AppHelper's static fields. It then
 * sets RESULT_OK on the host and finishes it. The context must be a RingtoneListActivity, because
 * the click handler casts to it. The track list is static, so every instance shares it, and each
 * new adapter replaces the list that earlier ones read.
 */
package com.quaranor.video.maker.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranor.video.maker.AppHelper;
import com.quaranor.video.maker.Class.RingtoneClass;
import com.quaranor.video.maker.R;
import com.quaranor.video.maker.RingtoneListActivity;

import java.util.List;

public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.ItemViewHolder> {
    Typeface font_arial;
    Context context;
    /**
     * This field is static, so assigning it in the constructor also changes the data seen by any
     * other live RingtoneAdapter.
     */
    public static List<RingtoneClass> audio_array;

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        TextView audio_name,artist_name,audio_duration;
        ImageView audio_thumbneil;
        RelativeLayout menu_item_card_view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            audio_name = itemView.findViewById(R.id.audio_name);
            artist_name = itemView.findViewById(R.id.artist_name);
            audio_duration = itemView.findViewById(R.id.audio_duration);
            audio_thumbneil = itemView.findViewById(R.id.audio_thumbneil);
            menu_item_card_view = itemView.findViewById(R.id.menu_item_card_view);
        }
    }

    public RingtoneAdapter(Context context, List<RingtoneClass> audio_items)
    {
        this.audio_array = audio_items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return audio_array.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item,parent,false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The typeface is read from assets again on every bind, not once per adapter.
        font_arial = Typeface.createFromAsset(context.getAssets(),AppHelper.Arial);

        final RingtoneClass audio_item = audio_array.get(position);
        holder.audio_name.setText(audio_item.audio_title);

        // Dividing milliseconds by 1000 truncates. For example, 185500 ms becomes 185 seconds,
        // which shows as 00:03:05.
        String duration = getTime((audio_item.audio_duration/1000));
        holder.audio_duration.setText(duration);

        holder.audio_name.setTypeface(font_arial);
        holder.artist_name.setTypeface(font_arial);
        holder.audio_duration.setTypeface(font_arial);

        holder.audio_thumbneil.setBackgroundResource(R.drawable.music);


        holder.menu_item_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result intent has no extras. The caller reads the selected track from
                // AppHelper.selected_audiopath and AppHelper.selected_audioduration.
                Intent resultIntent = new Intent();
                ((RingtoneListActivity)context).setResult(Activity.RESULT_OK, resultIntent);

                AppHelper.selected_audiopath = audio_item.audio_path;
                AppHelper.selected_audioduration = audio_item.audio_duration;
                ((RingtoneListActivity)context).finish();
            }
        });
    }

    //Formats a duration in seconds as HH:MM:SS
    private String getTime(int seconds)
    {
        // Worked example for 3725 seconds: hr = 1, rem = 125, mn = 2, sec = 5, giving "01:02:05".
        // More than 99 hours prints three or more hour digits.
        int hr = seconds/3600;
        int rem = seconds%3600;
        int mn = rem/60;
        int sec = rem%60;
        return String.format("%02d", hr) + ":" + String.format("%02d", mn) + ":"
                + String.format("%02d", sec);
    }
}

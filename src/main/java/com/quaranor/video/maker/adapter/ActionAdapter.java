/*
 * Binds a list of ActionClass entries to RecyclerView rows, each showing a title and an icon. A
 * tap on one of the first five rows highlights that row and opens the matching edit screen. The
 * previously highlighted row is cleared first, tracked through the adapter-wide previousView
 * field. Every bind resets a row's highlight to transparent, so a recycled row never carries over
 * the accent colour. The Arial typeface is loaded once in the constructor and reused for every
 * row.
 */
package com.quaranor.video.maker.adapter;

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
import com.quaranor.video.maker.Class.ActionClass;
import com.quaranor.video.maker.Edit_Audio_Activity;
import com.quaranor.video.maker.Edit_Format_Activity;
import com.quaranor.video.maker.Edit_Motion_Activity;
import com.quaranor.video.maker.Edit_Other_Activity;
import com.quaranor.video.maker.Edit_Size_Activity;
import com.quaranor.video.maker.R;

import java.util.ArrayList;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.MyViewHolder> {
    Context mContext;
    /**
     * This empty list is replaced in the constructor by the caller's list.
     */
    ArrayList<ActionClass> actionList = new ArrayList<>();
    Typeface font_Arial;
    /**
     * Highlighter of the row tapped most recently, or null before the first tap. It lets the next
     * tap clear the old highlight.
     */
    RelativeLayout previousView = null;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_list,parent,false);
        return new MyViewHolder(itemView);
    }

    /**
     * The click listener captures the position passed to this bind. Rows that are never rebound
     * keep that index.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ActionClass ac = actionList.get(position);
        holder.title.setTypeface(font_Arial);
        holder.title.setText(ac.Title);
        holder.icon.setImageResource(ac.Icon);

        // Clearing here stops a recycled view from showing the highlight of the row it last
        // displayed.
        holder.highlighter.setBackgroundResource(R.color.transparent);

        holder.main_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only positions 0 to 4 map to screens, in the order motion, size, audio, format,
                // other. A tap on any other position does nothing.
                switch (position)
                {
                    case 0:
                        // Clearing the old highlight before setting the new one keeps at most one
                        // row in the accent colour.
                        if(previousView!=null)
                        {
                            previousView.setBackgroundResource(R.color.transparent);
                        }
                        holder.highlighter.setBackgroundResource(R.color.colorAccent);
                        previousView = holder.highlighter;

                        Intent intent_motion = new Intent(mContext, Edit_Motion_Activity.class);
                        mContext.startActivity(intent_motion);
                        break;

                    case 1:
                        if(previousView!=null)
                        {
                            previousView.setBackgroundResource(R.color.transparent);
                        }
                        holder.highlighter.setBackgroundResource(R.color.colorAccent);
                        previousView = holder.highlighter;

                        Intent intent_size = new Intent(mContext, Edit_Size_Activity.class);
                        mContext.startActivity(intent_size);
                        break;

                    case 2:
                        if(previousView!=null)
                        {
                            previousView.setBackgroundResource(R.color.transparent);
                        }
                        holder.highlighter.setBackgroundResource(R.color.colorAccent);
                        previousView = holder.highlighter;

                        Intent intent_Audio = new Intent(mContext, Edit_Audio_Activity.class);
                        mContext.startActivity(intent_Audio);
                        break;

                    case 3:
                        if(previousView!=null)
                        {
                            previousView.setBackgroundResource(R.color.transparent);
                        }
                        holder.highlighter.setBackgroundResource(R.color.colorAccent);
                        previousView = holder.highlighter;

                        Intent intent_format = new Intent(mContext, Edit_Format_Activity.class);
                        mContext.startActivity(intent_format);
                        break;

                    case 4:
                        if(previousView!=null)
                        {
                            previousView.setBackgroundResource(R.color.transparent);
                        }
                        holder.highlighter.setBackgroundResource(R.color.colorAccent);
                        previousView = holder.highlighter;

                        Intent intent_other = new Intent(mContext, Edit_Other_Activity.class);
                        mContext.startActivity(intent_other);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actionList.size();
    }

    /**
     * Caches the row views looked up from the action_list layout, so binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;
        RelativeLayout main_item,highlighter;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.icon);
            highlighter = view.findViewById(R.id.highlighter);
            main_item = view.findViewById(R.id.main_item);
        }
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show after
     * a notify call.
     */
    public ActionAdapter(Context context, ArrayList<ActionClass> action_list) {
        mContext = context;
        this.actionList = action_list;
        font_Arial = Typeface.createFromAsset(mContext.getAssets(), AppHelper.Arial);
    }
}

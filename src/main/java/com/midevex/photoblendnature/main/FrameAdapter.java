/*
 * The constructor used decides the mode: a non-null categories list selects the row layout and row
 * binding, and otherwise the frames array is used. In category mode each bind rebuilds the row's
 * thumbnails. A tap writes the frame number to the static FrameConstants.currentFrame and then
 * starts Editing_Activity, so the choice travels through that field, not the Intent.
 */
package com.midevex.photoblendnature.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevex.photoblendnature.R;

import java.util.ArrayList;

/**
 * Built from categories, a row per category with its title and its frames, where a tap opens the
 * editor with that frame. Built from drawables, the editor's strip of frame thumbnails, whose taps
 * the editor handles itself.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {
    private final Context context;
    private ArrayList<PhotoCategory> categories;
    private int[] frames;

    public FrameAdapter(Context context, ArrayList<PhotoCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public FrameAdapter(Context context, int[] frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each adapter uses a single layout, so viewType is not needed.
        int layout = categories != null ? R.layout.frame_category_row : R.layout.frame_thumb;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (categories == null) {
            ((ImageView) holder.itemView).setImageResource(frames[position]);
            return;
        }
        PhotoCategory category = categories.get(position);
        ((TextView) holder.itemView.findViewById(R.id.categoryTitle)).setText(category.title);
        LinearLayout row = holder.itemView.findViewById(R.id.categoryFrames);
        // A recycled row still holds the previous category's thumbnails, so they are removed
        // before the new ones are added.
        row.removeAllViews();
        for (final FrameItem item : category.frames) {
            ImageView thumb = (ImageView) LayoutInflater.from(context).inflate(R.layout.frame_thumb, row, false);
            thumb.setImageResource(item.frameResId);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final, so each listener captures its own frame.
                    FrameConstants.currentFrame = item.frameNumber;
                    context.startActivity(new Intent(context, Editing_Activity.class));
                }
            });
            row.addView(thumb);
        }
    }

    @Override
    public int getItemCount() {
        // Each constructor sets exactly one of the two sources and leaves the other null.
        return categories != null ? categories.size() : frames.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}

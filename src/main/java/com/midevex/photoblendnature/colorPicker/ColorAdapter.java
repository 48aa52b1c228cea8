/*
 * Builds the color strip from plain TextViews sized by the screen width, with no layout file.
 * Position 0 is always drawn as a light-grey "+" tile and its code is never parsed. Every other
 * position goes through Color.parseColor, which throws IllegalArgumentException on a malformed
 * code.
 */
package com.midevex.photoblendnature.colorPicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One square swatch per color code. The first entry has no code and opens the color picker, so
 * it shows a "+" instead of a color.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final Context context;
    private final String[] colorCodes;
    private final int itemSize;
    private final int itemMargin;

    public ColorAdapter(Context context, String[] colorCodes, int screenWidth, int screenHeight) {
        this.context = context;
        this.colorCodes = colorCodes;
        // Nine swatches fit across the screen width. On 1080 px each swatch is 120 px square with
        // a 7 px margin, and max keeps both at least 1 px.
        this.itemSize = Math.max(1, screenWidth / 9);
        this.itemMargin = Math.max(1, screenWidth / 150);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView swatch = new TextView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
        params.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
        swatch.setLayoutParams(params);
        swatch.setGravity(Gravity.CENTER);
        // The "+" scales with the tile at half its size in pixels, 60 px on a 120 px tile.
        swatch.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemSize / 2f);
        swatch.setTypeface(Typeface.DEFAULT_BOLD);
        return new ViewHolder(swatch);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String code = colorCodes[position];
        // The string at position 0 is read but never parsed, so it need not be a valid color.
        if (position == 0) {
            holder.swatch.setText("+");
            holder.swatch.setTextColor(Color.parseColor("#333333"));
            holder.swatch.setBackgroundColor(Color.parseColor("#EEEEEE"));
        } else {
            // The text is cleared because a recycled holder may come from position 0 and still
            // show its "+".
            holder.swatch.setText("");
            holder.swatch.setBackgroundColor(Color.parseColor(code));
        }
    }

    @Override
    public int getItemCount() {
        return colorCodes.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView swatch;

        ViewHolder(TextView swatch) {
            super(swatch);
            this.swatch = swatch;
        }
    }
}

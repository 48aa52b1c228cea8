/*
 * Builds an alert dialog in code: a preview strip above three labelled 0-255 sliders, each set
 * from a channel of the initial color. One listener shared by the sliders redraws the preview from
 * all three on each change. OK reports the same combination through the two-argument callback with
 * fromPicker true, and Cancel reports nothing. Each show call builds new views, so the sliders
 * start from initialColor every time.
 */
package com.midevex.photoblendnature.colorPicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A dialog with red, green and blue sliders and a preview of the resulting opaque color.
 */
public class ColorPickerDialog {
    private final Context context;
    private final int initialColor;
    private final ColorSelectionListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorSelectionListener listener) {
        this.context = context;
        this.initialColor = initialColor;
        this.listener = listener;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the padding is 32 px and the 48 dp preview is 96 px tall.
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        final View preview = new View(context);
        // Color.rgb drops the initial alpha, so the preview and the result are opaque.
        preview.setBackgroundColor(Color.rgb(Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)));
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        final SeekBar redBar = addChannel(root, "Red", Color.red(initialColor));
        final SeekBar greenBar = addChannel(root, "Green", Color.green(initialColor));
        final SeekBar blueBar = addChannel(root, "Blue", Color.blue(initialColor));
        // All three bars are read, not only the one that moved, so the preview stays right
        // whichever slider changed.
        SeekBar.OnSeekBarChangeListener changeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                preview.setBackgroundColor(Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        redBar.setOnSeekBarChangeListener(changeListener);
        greenBar.setOnSeekBarChangeListener(changeListener);
        blueBar.setOnSeekBarChangeListener(changeListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose color");
        builder.setView(root);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the two-argument overload is called here. This dialog never uses the
                // one-argument onColorSelected.
                listener.onColorSelected(Color.rgb(redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()), true);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the dialog without calling the listener.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private SeekBar addChannel(LinearLayout root, String label, int value) {
        TextView labelView = new TextView(context);
        labelView.setText(label);
        root.addView(labelView);
        SeekBar seekBar = new SeekBar(context);
        // A maximum of 255 matches one color channel, so the progress goes straight into
        // Color.rgb.
        seekBar.setMax(255);
        seekBar.setProgress(value);
        root.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return seekBar;
    }

    public interface ColorSelectionListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean fromPicker);
    }
}

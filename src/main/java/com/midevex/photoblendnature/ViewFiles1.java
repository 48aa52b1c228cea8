/*
 * Lists the .jpg files of the app's folder in external storage as a three-column grid, newest
 * modification time first. The paths live in a static list that update can change even while no
 * screen exists. onCreate reloads that list from disk, then builds an adapter that decodes a
 * thumbnail about a third of the screen width for each bound cell. The static instance links
 * update to the live adapter and is set only after the adapter is attached.
 */
package com.midevex.photoblendnature;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the pictures in the save folder, newest first.
 */
public class ViewFiles1 extends AppCompatActivity {
    /**
     * Paths on show, newest first. Initialised here because save() calls update before this
     * screen may ever have been opened.
     */
    static final ArrayList<String> paths = new ArrayList<>();
    /**
     * The screen currently shown, or null; cleared in onDestroy.
     */
    static ViewFiles1 instance;
    RecyclerView filesRecycler;
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * Adds path at the front (deleted false, only if absent) or removes it (deleted true), and
     * refreshes the grid at once when the screen is shown.
     */
    public static void update(String path, boolean deleted) {
        // Removing a path that is not in the list does nothing.
        if (deleted) {
            paths.remove(path);
        } else if (!paths.contains(path)) {
            // Inserting at index 0 keeps new files in newest-first order.
            paths.add(0, path);
        }
        // instance is null whenever no grid screen is open. In that case only the list changes,
        // and the next onCreate reloads it from disk anyway.
        if (instance != null && instance.adapter != null) {
            instance.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes the file at roughly the given size in pixels, halving the sample size as needed.
     */
    static Bitmap decodeThumb(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while both halved sides still reach size. Example: 4000x3000 with
        // size 360 gives 2000x1500, 1000x750 and 500x375, which pass, then 250x187, which fails.
        // The sample is 8 and the result is 500x375.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    void loadFiles() {
        // The list is cleared first, so reopening the screen does not duplicate paths that update
        // added earlier.
        paths.clear();
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        File[] files = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The name is lowercased before the check, so .JPG counts but .jpeg and .png do
                // not.
                return file.isFile() && file.getName().toLowerCase().endsWith(".jpg");
            }
        });
        // listFiles returns null when the folder is missing or unreadable, and the grid then stays
        // empty.
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long first = a.lastModified(), second = b.lastModified();
                // The comparison is reversed for descending times, so the newest file comes first.
                // Comparing avoids casting a long difference to int.
                return first < second ? 1 : (first > second ? -1 : 0);
            }
        });
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_files);
        loadFiles();
        // Target thumbnail size is one column width, 360 on a 1080 px wide screen.
        final int thumbSize = getResources().getDisplayMetrics().widthPixels / 3;
        filesRecycler = findViewById(R.id.filesRecycler);
        filesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView thumb = holder.itemView.findViewById(R.id.fileThumb);
                // The position indexes the shared static list. Every bind decodes the file from
                // disk again at the sample size decodeThumb picks.
                thumb.setImageBitmap(decodeThumb(paths.get(position), thumbSize));
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        };
        filesRecycler.setAdapter(adapter);
        // Set last, so update only reaches this screen once its adapter exists.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points here, so a newer screen created before this
        // one is destroyed stays registered.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

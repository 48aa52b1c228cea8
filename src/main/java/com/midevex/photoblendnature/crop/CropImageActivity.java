/*
 * Loads the picture whose Uri is in the static CropUriHolder and lets the user choose a region
 * with CropImageView. On Done it stores the cropped copy in AppStore.bitmap, opens Frames_Activity
 * and finishes. A missing or undecodable picture closes the screen at once.
 */
package com.midevex.photoblendnature.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.common.AppStore;
import com.midevex.photoblendnature.main.Frames_Activity;

import java.io.InputStream;

public class CropImageActivity extends AppCompatActivity {
    CropImageView cropImageView;
    Button doneButton;
    Bitmap original;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        original = readBitmap();
        // Returning right after finish means no view is touched with a null bitmap.
        if (original == null) {
            finish();
            return;
        }
        cropImageView = findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(original);
        doneButton = findViewById(R.id.cropDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect rect = cropImageView.getCropRect();
                // getCropRect keeps the rectangle inside the bitmap and at least 1 px wide and
                // tall, as createBitmap requires.
                AppStore.bitmap = Bitmap.createBitmap(original, rect.left, rect.top,
                        rect.width(), rect.height());
                startActivity(new Intent(CropImageActivity.this, Frames_Activity.class));
                // Finishing removes the crop screen from the back stack.
                finish();
            }
        });
    }

    private Bitmap readBitmap() {
        if (CropUriHolder.uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(CropUriHolder.uri);
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure on close is ignored, because the decode result is already settled.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

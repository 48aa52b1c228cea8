package com.midevex.photoblendnature;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the picture that was just saved, read from the path in the "final_image_path" extra.
 */
public class SaveFileActivity extends AppCompatActivity {
    ImageView savedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_file);
        savedImage = findViewById(R.id.savedImage);
        String path = getIntent().getStringExtra("final_image_path");
        if (path != null) {
            savedImage.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}

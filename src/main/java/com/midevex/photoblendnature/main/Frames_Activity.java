/*
 * Shows a scrolling list of nature frame categories and lets the user take or pick a photo to hand
 * to the crop screen. onCreate reads the screen size into static fields, prepares an app folder on
 * external storage with a capture file inside it, shows a banner ad when online, and fills the
 * RecyclerView from dataList. selectPhotoImage opens a Camera/Gallery dialog. The camera path runs
 * through camera and launchCamera with request code 1, and the gallery path uses request code 2.
 * onActivityResult puts the chosen image uri in CropUriHolder.uri and the source in pickSource,
 * then starts CropImageActivity.
 */
package com.midevex.photoblendnature.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.common.ConnectionChecker;
import com.midevex.photoblendnature.crop.CropImageActivity;
import com.midevex.photoblendnature.crop.CropUriHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class Frames_Activity extends AppCompatActivity {
    ConnectionChecker connectionDetector;
    RecyclerView recyclerView;
    /**
     * Shared by camera, onSaveInstanceState and onActivityResult, so the photo the camera writes
     * and the file read back on return are the same.
     */
    private static File cameraFile;
    /**
     * Set by camera just before launchCamera reads it, so launchCamera depends on that order.
     */
    private static Uri cameraUri;
    private AlertDialog dialog;
    private LinearLayout cameraButton;
    private LinearLayout galleryButton;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Pixel size of the display, taken in onCreate; selectPhotoImage sizes its dialog from
     * screenWidth.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The live screen. gallery casts it to Activity and starts its pick from it, so it must hold
     * an Activity created by onCreate.
     */
    static Context appContext;
    FrameAdapter adapter;
    /**
     * Set to 1 after a camera shot and 2 after a gallery pick, just before the crop screen starts.
     */
    public static int pickSource;
    /**
     * The index of each title chooses both the frame array and the id offset in dataList, so
     * reordering titles changes which frames appear under each heading.
     */
    String[] categoryTitles = {" Water", " Flower", " Hills", " Forest", " Beach"};
    ArrayList<PhotoCategory> categories = new ArrayList<>();
    Toolbar toolbar;
    boolean connected;
    static Frames_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_frames_activity);
        appContext = this;
        connectionDetector = new ConnectionChecker(this);
        // Connectivity is checked once at creation, so the ad decision is not revisited later.
        connected = connectionDetector.isConnectingToInternet();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        final File folder = new File(Environment.
                getExternalStorageDirectory() +
                File.separator + appContext.getString(R.string.hello_world) + File.separator);
        if (folder.exists()) {
            folder.delete();
        }
        // The folder must exist before the capture file below is placed in it and handed to the
        // camera.
        folder.mkdirs();
        instance = this;
        if (connected) {
            loadBannerAd();
        }
        // One capture file name is fixed per screen. Every camera shot from this screen writes
        // to the same file; a recreated screen keeps it, so a camera result still finds the photo.
        cameraFile = new File(folder, String.valueOf(System.currentTimeMillis()) + "Frames" + ".jpg");
        // After recreation, the saved path replaces the new timestamped name so a pending camera
        // result reads the file the camera actually wrote.
        if (savedInstanceState != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }

        toolbar = findViewById(R.id.toolbar);
        SpannableStringBuilder spanTitle = new SpannableStringBuilder("Frames");
        spanTitle.setSpan(Editing_Activity.titleTypeface, 0, spanTitle.length(), 0);
        toolbar.setTitle(spanTitle);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // change the color back button
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        // dataList rebuilds the categories list and passes it straight to the adapter.
        adapter = new FrameAdapter(appContext, dataList());
        LinearLayoutManager manager = new LinearLayoutManager(appContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so the capture file name survives the screen being recreated while
        // the camera app is open.
        outState.putString("cameraFile", cameraFile.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the statics let go of this finished screen
        if (instance == this) {
            instance = null;
            appContext = null;
        }
    }

    /**
     * Reveals the banner area and loads one AdMob banner into it. Any exception leaves the screen
     * without an ad rather than stopping creation.
     */
    private void loadBannerAd() {
        try {
            RelativeLayout space = findViewById(R.id.bannerspace);
            space.setVisibility(View.VISIBLE);
            LinearLayout bannerLayout = findViewById(R.id.banner_lay);
            bannerLayout.setVisibility(View.VISIBLE);

            // The spacer above the banner is set to 5 dp converted to pixels.
            space.getLayoutParams().height = SplashScreen.dpToPx(5);
            TextView textView = findViewById(R.id.textview_main);
            textView.setVisibility(View.VISIBLE);

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            // add AdView to your view hierarchy
            FrameLayout banner = findViewById(R.id.banner);
            banner.addView(mAdView);

            // begin loading your ad
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.frame_lay, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the editing screen on top; this screen stays on the back stack.
            case R.id.apply:
                startActivity(new Intent(Frames_Activity.this, Editing_Activity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public ArrayList<PhotoCategory> dataList() {

        categories = new ArrayList<>();

        // Builds one PhotoCategory per title. Each frame id is the index plus an offset that grows
        // by 8 per category, so ids stay distinct across categories when each holds at most 8
        // frames.
        for (int i = 0; i < categoryTitles.length; i++) {
            ArrayList<FrameItem> arrayList = new ArrayList<>();

            // The bound comes from waterFrames for every category, so each other frame array must
            // have at least that many entries.
            for (int j = 0; j < FrameConstants.waterFrames.length; j++) {
                FrameItem frameItem = null;
                if (i == 0) {
                    frameItem = new FrameItem(FrameConstants.waterFrames[j], j);
                } else if (i == 1) {
                    // Example: the flower frame at j = 3 gets id 11, and the first beach frame
                    // gets id 32.
                    frameItem = new FrameItem(FrameConstants.flowerFrames[j], j + 8);
                } else if (i == 2) {
                    frameItem = new FrameItem(FrameConstants.hillsFrames[j], j + 16);
                } else if (i == 3) {
                    frameItem = new FrameItem(FrameConstants.forestFrames[j], j + 24);
                } else if (i == 4) {
                    frameItem = new FrameItem(FrameConstants.beachFrames[j], j + 32);
                } else {
                    continue;
                }
                arrayList.add(frameItem);
            }
            categories.add(new PhotoCategory(categoryTitles[i], arrayList));
        }
        return categories;
    }

    public void selectPhotoImage(View view) {
        dialogBuilder = new AlertDialog.Builder(appContext);
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        dialogBuilder.setView(dialogView);

        dialogBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
        cameraButton = dialogView
                .findViewById(R.id.OpenCamera);
        // Both buttons are a third of the screen width tall and the icons a sixth square. On a
        // 1080 px wide screen, that gives 360 px buttons and 180 px icons.
        cameraButton.getLayoutParams().height = screenWidth / 3;
        galleryButton = dialogView
                .findViewById(R.id.OpenGallery);
        galleryButton.getLayoutParams().height = screenWidth / 3;

        ImageView cam_img = dialogView
                .findViewById(R.id.cameraimg);
        cam_img.getLayoutParams().width = screenWidth / 6;
        cam_img.getLayoutParams().height = screenWidth / 6;
        ImageView gal_img = dialogView
                .findViewById(R.id.galleryimg);
        gal_img.getLayoutParams().width = screenWidth / 6;
        gal_img.getLayoutParams().height = screenWidth / 6;

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog's buttons can only be fetched once it is showing, so the Cancel text color is
        // set here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button btnNeg = dialog
                        .getButton(DialogInterface.BUTTON_NEGATIVE);
                btnNeg.setTextColor(Color.parseColor("#141414"));
            }
        });
        dialog.show();

        // Each choice starts its request and then closes the dialog. Both listeners use the dialog
        // field assigned above.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camera();
                dialog.dismiss();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gallery();
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the system image picker. The result comes back to this screen's onActivityResult with
     * request code 2.
     */
    protected static void gallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) appContext).startActivityForResult(galleryIntent, 2);
    }

    protected void camera() {

        // Must run before launchCamera, which reads cameraUri to build the output location.
        cameraUri = Uri.fromFile(cameraFile);
        launchCamera();

    }

    public void launchCamera() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android N, the camera gets a plain file uri. From N on, the same path is wrapped
        // in a FileProvider content uri under this package's ".provider" authority.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            File photoFile = new File(cameraUri.getPath());
            Uri photoURI = FileProvider.getUriForFile(appContext,
                    appContext.getPackageName() + ".provider",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }
        // Lets the camera app use the uri passed as the output target.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no camera app can handle the intent, nothing starts and no result arrives.
        if (intent.resolveActivity(appContext.getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        // Cancelled or failed results are ignored, so the crop screen only opens with a chosen
        // image.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 1:
                        pickSource = 1;
                        // The uri is rebuilt from cameraFile rather than taken from the result,
                        // since the camera wrote its photo to the file given as EXTRA_OUTPUT.
                        CropUriHolder.uri = Uri.fromFile(cameraFile);
                        Log.e("camera", CropUriHolder.uri.toString());
                        Log.e("pathcam", CropUriHolder.uri.toString());

                        startActivity(new Intent(this, CropImageActivity.class));
                        break;
                    case 2:
                        Log.e("gallery", "gallery");
                        pickSource = 2;
                        // For a gallery pick, the result's data holds the uri of the selected
                        // image.
                        CropUriHolder.uri = result.getData();
                        Intent intent = new Intent(this, CropImageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                }
            } catch (Exception e) {

            }
        }
    }
}

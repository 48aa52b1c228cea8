/*
 * Lets the user compose a framed photo: a photo layer whose opacity a seek bar sets sits under a
 * frame image inside a square canvas, and text can be added on top as a movable ClipArt bitmap.
 * Photos come from the camera or the gallery through a chooser dialog, and frames come from a
 * horizontal list of the set picked by FrameConstants.currentFrame. Saving captures the canvas as
 * a JPEG on external storage and registers it with MediaStore, then shows an interstitial ad and
 * opens SaveFileActivity. onCreate must fill the static screenWidth, screenHeight, appContext,
 * canvasLayout and tempImageFile before the layout helpers, the dialogs and save read them.
 * onSaveInstanceState and onCreate pass the temporary camera file between instances.
 */
package com.midevex.photoblendnature.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.photoblendnature.ClipArt;
import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.RecyclerClickListener;
import com.midevex.photoblendnature.SaveFileActivity;
import com.midevex.photoblendnature.ViewFiles1;
import com.midevex.photoblendnature.common.AppStore;
import com.midevex.photoblendnature.common.ConnectionChecker;
import com.midevex.photoblendnature.colorPicker.ColorAdapter;
import com.midevex.photoblendnature.colorPicker.ColorPickerDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * NewApi lint warnings are suppressed for the whole class, so API-level calls such as the
 * FileProvider branch in launchCamera are not flagged.
 */
@SuppressLint("NewApi")
public class Editing_Activity extends AppCompatActivity implements OnClickListener {
    /**
     * These are shared statically and overwritten in every onCreate, so they refer to the most
     * recently created instance of this screen, until it is destroyed.
     */
    public static int screenWidth, screenHeight;
    public static Context appContext;
    public static Typeface titleTypeface;
    public static RelativeLayout canvasLayout;
    public static boolean adEnabledFlag;
    /**
     * Holds the last photo decoded from a camera or gallery result, and is cleared in onDestroy by
     * the instance that owns the statics.
     */
    static Bitmap currentBitmap;
    /**
     * The file the camera app writes into, and the one onActivityResult reads back; its path
     * survives recreation through onSaveInstanceState.
     */
    public static File tempImageFile;
    /**
     * frameIndex is a position inside the current frame set, not the global frame number;
     * overlayAlpha runs 0 to 255; shadowRadius and shadowDx feed the text shadow in textAsBitmap;
     * the two request codes, 121 and 212, tell the camera and gallery results apart in
     * onActivityResult.
     */
    int frameIndex, overlayAlpha, textColor = Color.BLACK, adShowCount, shadowRadius = 1, shadowDx, sdkVersion = 0, cameraRequestCode = 121, galleryRequestCode = 212;
    /**
     * fontStyleIndex holds a Typeface style constant (NORMAL 0, BOLD 1, ITALIC 2, BOLD_ITALIC 3),
     * which lines up with the positions in fontStyleNames; jpegQuality 90 goes to compress in
     * save; initialFrame keeps currentFrame as it was at creation.
     */
    int fontStyleIndex = 0, jpegQuality = 90, frameCounter = 0, initialFrame;
    float defaultStrokeWidth = 5f, defaultTextSize = 13f;
    float[] frameScales = null;
    boolean hasInternet, adClosedFlag = false, pendingSaveFlag = false;
    LinearLayout framesButton, galleryButton, editButton, textButton, editingPanel;
    RelativeLayout bottomLayout, framesPanel, textDialogLayout;
    RecyclerView framesRecycler;
    ImageView frameImage, framesImage, galleryImage, editImage, textImage, shadowImage, textOkView, textCancelView;
    Toolbar toolbar;
    int[] frameResIds;
    SeekBar alphaSeekBar;
    ColorAdapter colorAdapter;
    ConnectionChecker connectionChecker;
    InterstitialAd interstitialAd;
    RecyclerView colorRecycler;
    File saveDirectory, savedImageFile;
    FileOutputStream outputStream;
    String imageFileName = null;
    Bitmap textBitmap;
    ClipArt textClipArt;
    String[] fontStyleNames = {"Regular", "Bold", "Italic", "BoldItalic"};
    /**
     * Asset paths indexed by the font-face spinner position, so fontIndex and the spinner position
     * must both stay below this array's length.
     */
    String[] fontFilePaths = {"font/f1.otf", "font/f2.otf", "font/f3.ttf", "font/f4.ttf", "font/f5.ttf", "font/f6.ttf", "font/f7.ttf", "font/f8.ttf", "font/f9.ttf", "font/f10.ttf", "font/f11.ttf", "font/f12.ttf", "font/f13.ttf", "font/f14.ttf", "font/f15.ttf", "font/f17.ttf", "font/f18.otf", "font/f19.ttf", "font/f20.otf"};
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    Spinner fontFaceSpinner, fontStyleSpinner;
    RelativeLayout fontFaceLayout, fontStyleLayout, colorLayout;
    EditText userTextEdit;
    /**
     * The starting font index 2 selects "font/f3.ttf" for the first typeface applied in
     * textDialog.
     */
    int fontIndex = 2;
    AlertDialog.Builder dialogBuilder;
    AlertDialog chooserDialog;
    LinearLayout galleryOption, cameraOption;
    /**
     * Entry 0 is empty and is never parsed: tapping position 0 opens the color picker, and every
     * other position is parsed as a hex color.
     */
    String[] colorHexCodes = {"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3", "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};
    /**
     * Set in onCreate; when false, the text OK button builds the bitmap but adds nothing to the
     * canvas.
     */
    Boolean canAddClipArt;
    /**
     * Points at tempImageFile when the camera tile is tapped; launchCamera reads it.
     */
    Uri cameraUri = null;

    /**
     * Inserts a MediaStore row whose DATA column is the file path, so gallery apps list the saved
     * JPEG; DATE_TAKEN is the current time in milliseconds.
     */
    public static void addImageToGallery(final String imagePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, imagePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Any exception from building or loading the request is printed and swallowed, so an ad
     * failure cannot stop onCreate.
     */
    private void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every direct child of the shared canvas and calls disableAll on each ClipArt; save and
     * the canvas touch handler call it when ClipArt.selectedClipArt is set, and it needs
     * canvasLayout to be non-null, that is, a live instance.
     */
    public static void disableall() {
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            if (canvasLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) canvasLayout.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * The text and editing panels are hidden first, and any clip art selection is cleared, before
     * the canvas is captured.
     */
    private void save() {
        textDialogLayout.setVisibility(View.GONE);
        editingPanel.setVisibility(View.GONE);
        if (ClipArt.selectedClipArt != null) {
            disableall();
        }
        canvasLayout.setDrawingCacheEnabled(true);
        // The drawing cache is copied with createBitmap before caching is turned off, because
        // turning it off discards the cache bitmap.
        Bitmap bmp = Bitmap.createBitmap(canvasLayout.getDrawingCache());
        canvasLayout.setDrawingCacheEnabled(false);
        textBitmap = bmp;
        // The name is built from day, month, two-digit year, hour, minute and second; a save at
        // 09:30:05 ends in _093005.jpg, so two saves within one second get the same name and the
        // second overwrites the first.
        imageFileName = "Image-" + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime()) + ".jpg";
        savedImageFile = new File(saveDirectory, imageFileName);
        if (savedImageFile.exists()) {
            savedImageFile.delete();
        }
        outputStream = null;
        // On any failure the user is told, and there is no gallery entry, no ViewFiles1 update,
        // no ad and no next screen.
        try {
            outputStream = new FileOutputStream(savedImageFile);
            // compress reports failure by returning false instead of throwing; the stream is
            // flushed and closed before that result is checked, and a false result is turned into
            // an IOException so it takes the same failure path.
            boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputStream);
            outputStream.flush();
            outputStream.close();
            if (!written) {
                throw new IOException("JPEG not written: " + savedImageFile);
            }
            Toast.makeText(appContext, "Image saved successfully", Toast.LENGTH_SHORT).show();
            addImageToGallery(savedImageFile.getAbsolutePath(), appContext);
            ViewFiles1.update(savedImageFile.getAbsolutePath(), false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(appContext, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The ad and the move to SaveFileActivity happen only when a connection was found in
        // onCreate; without one the user stays on this screen after the toast.
        if (hasInternet) {
            adShowCount++;
            // The ad from the splash screen is used first when it is loaded; closing it sets
            // adClosedFlag and opens the next screen.
            if (SplashScreen.splashAd != null && SplashScreen.splashAd.isLoaded()) {
                SplashScreen.splashAd.show();
                SplashScreen.splashAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        adClosedFlag = true;
                        startIntent();
                    }
                });
            } else if (hasInternet && interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        startIntent();
                    }
                });
            } else {
                // When no ad is ready, the next screen opens at once.
                startIntent();
            }

        }
    }

    /**
     * Positions 1 to 4 come from onClick for the frames, gallery, edit and text buttons. Positions
     * 1, 3 and 4 toggle their own panel and close the other two, so at most one panel is open.
     * Position 2 closes all panels; when the frame at creation was below 7, it also sets
     * FrameConstants.frameMode to 1.
     */
    public void buttonsClick(int position) {
        switch (position) {
            case 1:
                editingPanel.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                if (framesPanel.getVisibility() == View.VISIBLE) {
                    framesPanel.setVisibility(View.GONE);
                } else {
                    framesPanel.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                framesPanel.setVisibility(View.GONE);
                editingPanel.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                if (initialFrame < 7) {
                    FrameConstants.frameMode = 1;
                }
                break;
            case 3:
                framesPanel.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);
                if (editingPanel.getVisibility() == View.VISIBLE) {
                    editingPanel.setVisibility(View.GONE);
                } else {
                    editingPanel.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                framesPanel.setVisibility(View.GONE);
                editingPanel.setVisibility(View.GONE);
                if (textDialogLayout.getVisibility() == View.VISIBLE) {
                    textDialogLayout.setVisibility(View.GONE);
                } else {
                    textDialogLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Builds the camera or gallery chooser with tiles sized from the screen width: at 1080 px each
     * tile is 360 high and each icon 180 square. The tile listeners are attached after show, which
     * works because the views already exist in the inflated layout.
     */
    public void createDialog() {
        dialogBuilder = new AlertDialog.Builder(appContext);
        LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
        cameraOption = dialogView.findViewById(R.id.OpenCamera);
        cameraOption.getLayoutParams().height = screenWidth / 3;
        galleryOption = dialogView.findViewById(R.id.OpenGallery);
        galleryOption.getLayoutParams().height = screenWidth / 3;
        ImageView camera_image = dialogView.findViewById(R.id.cameraimg);
        camera_image.getLayoutParams().width = screenWidth / 6;
        camera_image.getLayoutParams().height = screenWidth / 6;
        ImageView gallery_image = dialogView.findViewById(R.id.galleryimg);
        gallery_image.getLayoutParams().width = screenWidth / 6;
        gallery_image.getLayoutParams().height = screenWidth / 6;
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        chooserDialog = dialogBuilder.create();
        // Only the Cancel button or a tile closes the chooser, because touches outside it are
        // ignored.
        chooserDialog.setCanceledOnTouchOutside(false);
        chooserDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button color is set in onShow because getButton returns null until the
                // dialog has been created.
                chooserDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.parseColor("#141414"));
            }
        });
        chooserDialog.show();
        cameraOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserDialog.dismiss();
                // The camera output goes to tempImageFile, which onActivityResult later decodes.
                cameraUri = Uri.fromFile(tempImageFile);
                launchCamera();
            }
        });
        galleryOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooserDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery result comes back to onActivityResult with galleryRequestCode and a
                // content Uri in data.
                startActivityForResult(intent, galleryRequestCode);
            }
        });
    }

    /**
     * Shows a confirmation dialog sized to half the screen height in width, 960 px on a 1920
     * px-tall screen. Because it is not cancelable, back does not dismiss it and only its two
     * buttons close it. Exit clears the shared clip-art selection and finishes this screen.
     */
    public void exitDialog() {
        final Dialog dialog = new Dialog(Editing_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title);
        dialog.getWindow().setLayout(screenHeight / 2, LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        dialog.setCancelable(false);
        TextView textView = dialog.findViewById(R.id.txt_title);
        textView.setText("Do you want to exit?");
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        cancelButton.setText("Cancel");
        Button exitButton = dialog.findViewById(R.id.btn_exit);
        exitButton.setText("Exit");
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipArt.selectedClipArt = null;
                Editing_Activity.this.finish();
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Maps a global frame number onto one of the eight-entry sets: 0-7 to set1, 8-15 to set2,
     * 16-23 to set3, 24-31 to set4. For example, 19 selects framesSet3 at index 3. From 32 up, the
     * index comes from FrameConstants.currentFrame rather than frameNumber, and no image is set.
     */
    public void frames(int frameNumber) {
        if (frameNumber < 8) {
            frameIndex = frameNumber;
            frameResIds = FrameConstants.framesSet1;
            frameImage.setImageResource(frameResIds[frameIndex]);
        } else if (frameNumber >= 8 && frameNumber < 16) {
            frameIndex = frameNumber - 8;
            frameResIds = FrameConstants.framesSet2;
            frameImage.setImageResource(frameResIds[frameIndex]);
        } else if (frameNumber >= 16 && frameNumber < 24) {
            frameIndex = frameNumber - 16;
            frameResIds = FrameConstants.framesSet3;
            frameImage.setImageResource(frameResIds[frameIndex]);
        } else if ((frameNumber >= 24) && (frameNumber < 32)) {
            frameIndex = frameNumber - 24;
            frameResIds = FrameConstants.framesSet4;
            frameImage.setImageResource(frameResIds[frameIndex]);
        } else {
            frameIndex = FrameConstants.currentFrame - 32;
            frameResIds = FrameConstants.framesSet5;
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token; when nothing has focus it
     * does nothing.
     */
    public void keypadHide() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            File newFile = new File(cameraUri.getPath());
            Uri contentUri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", newFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(appContext.getPackageManager()) != null) {
            startActivityForResult(intent, cameraRequestCode);
        }
    }

    /**
     * Looks up and sizes the bottom bar and panels from the screen size: at 1080x1920 the bar is
     * 213 high, the icons 135, the editing panel 216 and the text panel 540, until textDialog
     * resizes it. It must run after onCreate sets screenWidth and screenHeight, and it ends by
     * wiring the text panel.
     */
    public void layoutsRegisters() {
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLayout.getLayoutParams().height = screenHeight / 9;
        alphaSeekBar = findViewById(R.id.seekBar1);
        framesImage = findViewById(R.id.framesImage);
        framesImage.getLayoutParams().height = screenWidth / 8;
        galleryImage = findViewById(R.id.galleryImage);
        galleryImage.getLayoutParams().height = screenWidth / 8;
        editImage = findViewById(R.id.editImage);
        editImage.getLayoutParams().height = screenWidth / 8;
        textImage = findViewById(R.id.textImage);
        textImage.getLayoutParams().height = screenWidth / 8;
        framesButton = findViewById(R.id.framesLout);
        framesButton.setOnClickListener(this);
        galleryButton = findViewById(R.id.gallerylout);
        galleryButton.setOnClickListener(this);
        editButton = findViewById(R.id.editLayout);
        editButton.setOnClickListener(this);
        textButton = findViewById(R.id.textlayout);
        textButton.setOnClickListener(this);
        editingPanel = findViewById(R.id.editingLayout);
        editingPanel.getLayoutParams().height = screenWidth / 5;
        framesPanel = findViewById(R.id.framesrecylerLayout);
        textDialogLayout = findViewById(R.id.textDialogLinear);
        textDialogLayout.getLayoutParams().height = screenWidth / 2;
        textDialog();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results that are not RESULT_OK, such as a cancelled camera or picker, are ignored and
        // leave the current photo unchanged.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // The Uri is rebuilt from tempImageFile instead of reading the cameraUri field,
            // because a recreated instance restores the file path but not that field.
            Uri cameraUri = Uri.fromFile(tempImageFile);
            try {
                // The camera photo is decoded at full size through the content resolver; any
                // failure is printed and the old photo stays.
                currentBitmap = MediaStore.Images.Media.getBitmap(appContext.getContentResolver(), cameraUri);
                shadowImage.setImageBitmap(currentBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // The picked image's file path is read from the DATA column of the returned Uri's
                // row; a null cursor or a failed lookup throws into the catch below, and the photo
                // stays unchanged.
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                Log.d("tag", DatabaseUtils.dumpCursorToString(c));
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                // A sample size of 3 decodes about every third pixel in each direction, so a
                // 3000x3000 image loads as about 1000x1000, roughly a ninth of the memory.
                options.inSampleSize = 3;
                // A null path means the provider gave no file path, so the current photo is kept.
                if (picturePath != null) {
                    currentBitmap = BitmapFactory.decodeFile(picturePath, options);
                    shadowImage.setImageBitmap(currentBitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the exit confirmation instead of closing the screen at once.
        exitDialog();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.framesLout:
                buttonsClick(1);
                break;
            case R.id.gallerylout:
                // The gallery button closes all panels first, then opens the camera or gallery
                // chooser.
                buttonsClick(2);
                createDialog();
                break;
            case R.id.editLayout:
                buttonsClick(3);
                break;
            case R.id.textlayout:
                buttonsClick(4);
                break;
        }
    }

    /**
     * The statics are filled first because layoutsRegisters, the dialogs, the adapters and save
     * all read screenWidth, screenHeight or appContext.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editing);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        appContext = this;
        connectionChecker = new ConnectionChecker(getApplicationContext());
        hasInternet = connectionChecker.isConnectingToInternet();
        // The save interstitial is created only when interstitials are enabled and the device is
        // online; when it closes it turns AdFlags.interstitialEnabled off, so later instances of
        // this screen load no interstitial.
        if (AdFlags.interstitialEnabled && hasInternet) {
            interstitialAd = new InterstitialAd(appContext);
            interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
            loadAd();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AdFlags.interstitialEnabled = false;
                    startIntent();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
        // initialFrame keeps the frame number at creation, because the frame list's tap handler
        // changes FrameConstants.currentFrame later.
        initialFrame = FrameConstants.currentFrame;
        // Saved images go to a folder named after the app_name string under the external storage
        // root; the mkdirs result is not checked.
        String root = Environment.getExternalStorageDirectory().toString() + File.separator + getString(R.string.app_name);
        saveDirectory = new File(root);
        if (!saveDirectory.isDirectory()) {
            saveDirectory.mkdirs();
        }
        File path = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);
        if (path.exists()) {
            // delete removes the folder only if it is empty; mkdirs then makes sure the folder
            // exists before the temporary file is named in it.
            path.delete();
        }
        path.mkdirs();
        // The name is the current time in milliseconds followed by "frame.jpg"; a recreated
        // instance replaces it with the saved one just below.
        tempImageFile = new File(path, String.valueOf(System.currentTimeMillis()) + "frame.jpg");
        // a recreated screen keeps the name, so a camera result still finds the photo
        if (savedInstanceState != null) {
            tempImageFile = new File(savedInstanceState.getString("tempImageFile"));
        }
        toolbar = findViewById(R.id.toolbar);
        SpannableStringBuilder spanTitle = new SpannableStringBuilder("Edit");
        spanTitle.setSpan(titleTypeface,
                0,
                spanTitle.length(),
                0);
        toolbar.setTitle(spanTitle);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog();
            }
        });
        // The canvas is made square by giving it a height equal to the screen width, so the saved
        // JPEG is also square.
        canvasLayout = findViewById(R.id.framesLayout);
        canvasLayout.getLayoutParams().height = screenWidth;
        frameImage = findViewById(R.id.intentImage);
        shadowImage = findViewById(R.id.shadowImage);
        // When AppStore.bitmap holds a bitmap, it becomes the starting photo under the frame.
        if (AppStore.bitmap != null) {
            shadowImage.setImageBitmap(AppStore.bitmap);
        }
        layoutsRegisters();
        shadowImage.setOnTouchListener(new ImageTouchListener());
        frameResIds = FrameConstants.framesSet1;
        Log.v("========", "Frames Length  ===== " + frameResIds.length);
        // Same mapping as frames(): global numbers in blocks of eight pick set1 to set4, so
        // currentFrame 10 gives set2 at index 2; numbers from 32 up index set5 from 32.
        if (FrameConstants.currentFrame < 8) {
            frameIndex = FrameConstants.currentFrame;
            frameResIds = FrameConstants.framesSet1;
            frameImage.setImageResource(frameResIds[frameIndex]);
        } else if (FrameConstants.currentFrame >= 8 && FrameConstants.currentFrame < 16) {
            frameIndex = FrameConstants.currentFrame - 8;
            frameResIds = FrameConstants.framesSet2;
            frameImage.setImageResource(frameResIds[frameIndex]);
        } else if (FrameConstants.currentFrame >= 16 && FrameConstants.currentFrame < 24) {
            frameIndex = FrameConstants.currentFrame - 16;
            frameResIds = FrameConstants.framesSet3;
            frameImage.setImageResource(frameResIds[frameIndex]);
        } else if (FrameConstants.currentFrame >= 24 && FrameConstants.currentFrame < 32) {
            frameIndex = FrameConstants.currentFrame - 24;
            frameResIds = FrameConstants.framesSet4;
            frameImage.setImageResource(frameResIds[frameIndex]);
            Log.e("forest", FrameConstants.framesSet5 + "///");
        } else {
            frameIndex = FrameConstants.currentFrame - 32;
            frameResIds = FrameConstants.framesSet5;
            Log.e("beach", FrameConstants.framesSet5 + "///");
            frameImage.setImageResource(frameResIds[frameIndex]);
        }
        frames(FrameConstants.currentFrame);
        frameImage.setImageResource(frameResIds[frameIndex]);
        sdkVersion = Build.VERSION.SDK_INT;
        // ClipArt is only added to the canvas on API 11 and above.
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            canAddClipArt = true;
        } else {
            canAddClipArt = false;
        }
        colorRecycler = findViewById(R.id.colorrecyclerview);
        // Color swatches come from colorHexCodes; position 1, for example, sets the text color to
        // #293375 and applies it to the text box at once.
        colorAdapter = new ColorAdapter(appContext, colorHexCodes, screenWidth, screenHeight);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, LinearLayout.HORIZONTAL);
        colorRecycler.setLayoutManager(staggeredGridLayoutManager);
        colorRecycler.addOnItemTouchListener(new RecyclerClickListener(appContext, colorRecycler, new RecyclerClickListener.RecyclerItemClickCallback() {
            @Override
            public void onClick(View view, int position) {
                Log.i("8****", "Position==>" + position);
                if (position > 0) {
                    textColor = Color.parseColor(colorHexCodes[position]);
                    userTextEdit.setTextColor(textColor);
                } else {
                    openColorDialog(view);
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        FrameConstants.touchEnabled = false;
        // On ACTION_DOWN, a canvas touch clears any clip art selection and closes whichever panel
        // is open; it returns false so the touch is not consumed here.
        canvasLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ClipArt.selectedClipArt != null) {
                        disableall();
                    }
                    if (framesPanel.getVisibility() == View.VISIBLE) {
                        framesPanel.setVisibility(View.GONE);
                    }
                    if (editingPanel.getVisibility() == View.VISIBLE) {
                        editingPanel.setVisibility(View.GONE);
                    }
                    if (textDialogLayout.getVisibility() == View.VISIBLE) {
                        textDialogLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        framesRecycler = findViewById(R.id.edit_framesRecyclerView);
        framesRecycler.setHasFixedSize(true);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, LinearLayout.HORIZONTAL);
        framesRecycler.setLayoutManager(staggeredGridLayoutManager);
        // The frame list shows only the set chosen above, so a tapped position is local to that
        // set.
        FrameAdapter framesAdapter = new FrameAdapter(appContext, frameResIds);
        framesRecycler.setAdapter(framesAdapter);
        framesRecycler.addOnItemTouchListener(new RecyclerClickListener(appContext, framesRecycler, new RecyclerClickListener.RecyclerItemClickCallback() {
            @Override
            public void onClick(View view, int position) {
                frameImage.setImageResource(frameResIds[position]);
                Log.e("cycle", position + ";;;;");
                framesPanel.setVisibility(View.GONE);
                // The tapped position is turned back into a global frame number by adding the
                // set's base, chosen from the current number's block: tapping 5 while in set3 (16
                // to 23) stores 21. frameIndex is not updated here.
                if (FrameConstants.currentFrame < 8) {
                    FrameConstants.currentFrame = position;
                    Log.e("abc", position + ";;;;");
                    frameImage.setImageResource(frameResIds[position]);
                } else if (FrameConstants.currentFrame >= 8 && FrameConstants.currentFrame < 16) {
                    FrameConstants.currentFrame = position + 8;
                    Log.e("abc", position + ";;;;");
                    frameImage.setImageResource(frameResIds[position]);
                } else if (FrameConstants.currentFrame >= 16 && FrameConstants.currentFrame < 24) {
                    FrameConstants.currentFrame = position + 16;
                    frameImage.setImageResource(frameResIds[frameIndex]);
                    Log.e("abc", position + ";;;;");
                    frameImage.setImageResource(frameResIds[position]);
                } else if (FrameConstants.currentFrame >= 24 && FrameConstants.currentFrame < 32) {
                    FrameConstants.currentFrame = position + 24;
                    frameImage.setImageResource(frameResIds[frameIndex]);
                    Log.e("abc", position + ";;;;");
                    frameImage.setImageResource(frameResIds[position]);
                } else {
                    FrameConstants.currentFrame = position + 32;
                    Log.e("abc", position + ";;;;");
                    frameImage.setImageResource(frameResIds[position]);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The photo layer's opacity runs 0 to 255 and starts at 120, about 47 percent, through
        // ImageView.setAlpha(int).
        alphaSeekBar.setMax(255);
        alphaSeekBar.setProgress(120);
        overlayAlpha = alphaSeekBar.getProgress();
        shadowImage.setAlpha(overlayAlpha);
        alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                overlayAlpha = alphaSeekBar.getProgress();
                shadowImage.setAlpha(overlayAlpha);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the camera file path so onCreate can restore it when the camera app's result
        // arrives at a recreated instance.
        outState.putString("tempImageFile", tempImageFile.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared only if they still belong to this instance, so a newer instance
        // created before this one is destroyed keeps its references.
        if (appContext == this) {
            appContext = null;
            canvasLayout = null;
            currentBitmap = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The save menu item runs save; the call still falls through to the superclass.
        if (id == R.id.save) {
            save();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The picker opens on the current text color; both callbacks store the chosen color and tint
     * the text box, and the OK button then uses it for the next text bitmap.
     */
    protected void openColorDialog(View view) {
        new ColorPickerDialog(this, textColor, new ColorPickerDialog.ColorSelectionListener() {
            @Override
            public void onColorSelected(int i) {
                textColor = i;
                userTextEdit.setTextColor(textColor);
            }

            @Override
            public void onColorSelected(int i, Boolean fromPicker) {
                textColor = i;
                userTextEdit.setTextColor(textColor);
            }
        }).show();

    }

    /**
     * Sends the saved JPEG's absolute path as "final_image_path"; every caller runs only after
     * save has set savedImageFile.
     */
    public void startIntent() {
        Intent i = new Intent(appContext, SaveFileActivity.class);
        i.putExtra("final_image_path", savedImageFile.getAbsolutePath());
        startActivity(i);
    }

    /**
     * Draws one line of text at 50 px into a bitmap sized to fit it: the baseline is minus the
     * ascent, the width is the measured text width rounded, and the height is baseline plus
     * descent rounded. With ascent -46 and descent 12 that gives a baseline of 46 and a height of
     * 58. Empty text would give width 0, which createBitmap rejects, so the OK handler swaps in a
     * default string first.
     */
    public Bitmap textAsBitmap(String text, int color, Typeface type) {
        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setColor(color);
        paint.setTypeface(type);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setShadowLayer(shadowRadius, shadowDx, 0, Color.BLACK);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    public void textDialog() {
        // Overrides the height set in layoutsRegisters with screenWidth / 1.8, which is 600 px at
        // a width of 1080.
        textDialogLayout.getLayoutParams().height = (int) (screenWidth / 1.8);
        userTextEdit = findViewById(R.id.userText);
        userTextEdit.getLayoutParams().height = screenWidth / 6;
        // Passing a style with the typeface lets Android make bold or italic versions of fonts
        // that have no such faces.
        userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontFilePaths[fontIndex]), fontStyleIndex);
        fontFaceLayout = findViewById(R.id.fontstylelayoutface);
        fontFaceSpinner = findViewById(R.id.textfontstyle);
        fontFaceSpinner.setSelection(fontIndex);
        fontStyleLayout = findViewById(R.id.fontstylelayout);
        fontStyleSpinner = findViewById(R.id.textfontstyleboldoritealic);
        colorLayout = findViewById(R.id.colorlayout);
        textOkView = findViewById(R.id.textOk);
        textCancelView = findViewById(R.id.textCancel);
        textOkView.getLayoutParams().width = screenWidth / 8;
        textOkView.getLayoutParams().height = screenWidth / 8;
        textCancelView.getLayoutParams().width = screenWidth / 8;
        textCancelView.getLayoutParams().height = screenWidth / 8;
        fontFaceLayout.getLayoutParams().width = screenWidth / 2;
        fontStyleLayout.getLayoutParams().width = screenWidth / 2 - 50;
        fontFaceSpinner.getLayoutParams().width = screenWidth / 2 - 5;
        fontStyleSpinner.getLayoutParams().width = screenWidth / 2;
        FontFaceAdapter fontAdapter = new FontFaceAdapter();
        fontFaceSpinner.setAdapter(fontAdapter);
        fontFaceSpinner.setSelection(1);
        fontFaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontFilePaths[position]), fontStyleIndex);
                fontIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        FontStyleAdapter fontStyleAdapter = new FontStyleAdapter();
        fontStyleSpinner.setAdapter(fontStyleAdapter);
        fontStyleSpinner.setSelection(1);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner positions follow the order of fontStyleNames and map to the Typeface
                // style constants; the typeface is then rebuilt from the current font file with
                // that style.
                switch (position) {
                    case 0:
                        fontStyleIndex = Typeface.NORMAL;
                        break;
                    case 1:
                        fontStyleIndex = Typeface.BOLD;
                        break;
                    case 2:
                        fontStyleIndex = Typeface.ITALIC;
                        break;
                    case 3:
                        fontStyleIndex = Typeface.BOLD_ITALIC;
                        break;
                }
                userTextEdit.setTypeface(Typeface.createFromAsset(getAssets(), fontFilePaths[fontIndex]), fontStyleIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // An empty entry is replaced by the textstyltext string. The bitmap uses the text box's
        // current typeface and textColor. The previous text ClipArt is removed before the new one
        // is added, so only the latest text made here stays on the canvas; the first removal has
        // no earlier view, and any exception from it is ignored.
        textOkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = userTextEdit.getText().toString();
                if (text.length() == 0) {
                    text = appContext.getString(R.string.textstyltext);
                }
                textBitmap = textAsBitmap(text, textColor, userTextEdit.getTypeface());
                keypadHide();
                if (canAddClipArt) {
                    try {
                        canvasLayout.removeViewInLayout(textClipArt);
                    } catch (Exception e) {

                    }
                    textClipArt = new ClipArt(Editing_Activity.this, textBitmap);
                    canvasLayout.addView(textClipArt);
                }
                textDialogLayout.setVisibility(View.GONE);
            }
        });
        // Cancel hides the keyboard and the panel and adds nothing to the canvas.
        textCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                keypadHide();
                textDialogLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Supplies one row per font file for the face spinner, with each row's label drawn in that
     * font. convertView is not reused, so each call inflates a new row and loads the typeface from
     * assets again, and every item id is 0.
     */
    public class FontFaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fontFilePaths.length;
        }

        @Override
        public Object getItem(int position) {
            return fontFilePaths[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.fonstylelayout, parent, false);
            TextView label = row.findViewById(R.id.fontstyle);
            label.setTypeface(Typeface.createFromAsset(getAssets(), fontFilePaths[position]));
            return row;
        }
    }

    /**
     * Supplies the four style names for the style spinner in the order the selection switch
     * expects; rows are newly inflated on each call, and every item id is 0.
     */
    public class FontStyleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fontStyleNames.length;
        }

        @Override
        public Object getItem(int position) {
            return fontStyleNames[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.fonstylelayout, parent, false);
            TextView label = row.findViewById(R.id.fontstyle);
            label.setText(fontStyleNames[position]);
            return row;
        }
    }
}

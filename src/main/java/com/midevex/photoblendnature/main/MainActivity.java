/*
 * Runs the home screen of a photo-framing app. It offers camera, gallery and saved-files entries,
 * passes each captured or picked image on to the crop screen, and shows a banner ad and an
 * app-promotion list when a connection was found. onCreate calls initViews first, which sets the
 * shared static state (appContext, the pulse animation, screen size, the target photo file) that
 * the click handlers and static helpers read later. The promotion feed comes from two chained
 * Volley requests, and the parseStage counter decides which list each response fills; the exit
 * dialog shows that list. Storage permission is requested at start and checked again on return
 * from the app settings screen.
 */
package com.midevex.photoblendnature.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.ViewFiles1;
import com.midevex.photoblendnature.common.AppInfo;
import com.midevex.photoblendnature.common.AppStore;
import com.midevex.photoblendnature.common.ConnectionChecker;
import com.midevex.photoblendnature.crop.CropImageActivity;
import com.midevex.photoblendnature.crop.CropUriHolder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends AppCompatActivity {


    /**
     * Set from the window's display metrics in initViews, then overwritten from the resources'
     * display metrics each time exit() builds its dialog.
     */
    public static        int                          screenWidth;
    public static        int                          screenHeight;
    public static        RelativeLayout drawerLayout;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the activity being
     * destroyed, so an older instance going away does not wipe a newer one.
     */
    public static        MainActivity   instance;
    /**
     * Promotion entries shown by the exit dialog. A new list is created only when online, so
     * offline it keeps whatever an earlier instance left, or null on first start; exit() checks
     * for both.
     */
    public static        ArrayList<AppInfo> appList;
    /**
     * Package names of non-system apps, replaced in initViews and used by loadUndowloadedApp to
     * drop promoted apps that are already installed.
     */
    public static        ArrayList<String>            installedApps  = new ArrayList<>();
    /**
     * One animation object, built in initViews and started on all four promo images in the exit
     * dialog.
     */
    public static        Animation                         blinkAnimation;
    /**
     * Static handle to the activity, needed by the static helpers (package list, request queue).
     * It must be set before they run and is nulled in onDestroy.
     */
    static               Context                           appContext;
    /**
     * 0 means the next feed response fills appList and triggers the second request; 1 means it
     * fills AppStore.apps; any higher value makes responses ignored.
     */
    static               int                               parseStage     = 0;
    static               String                            promoUrl       = "http://apps.example/pf2.xml";
    static               String                            newAppsUrl     = "http://apps.example/newapps.xml";
    private static       Uri                               cameraUri;
    private static       File                              photoFile;
    /**
     * Built lazily from the application context on the first request and then reused for the whole
     * process.
     */
    private static       RequestQueue                      requestQueue;
    ConnectionChecker     connectionChecker;
    /**
     * Sampled once in initViews and never refreshed. It gates the feed, the banner, the exit
     * dialog and the store links.
     */
    boolean               isOnline;
    LinearLayout   cameraLayout, galleryLayout, viewFilesLayout, lastLayout;
    ImageView cameraIcon, galleryIcon, viewFilesIcon;
    RelativeLayout cardLayout;
    private Dialog          exitDialog;
    private int    dialogWidth, dialogHeight;
    Toolbar                   toolbar;
    /**
     * A final int with an initializer is a compile-time constant, which is what lets it serve as a
     * case label in onRequestPermissionsResult.
     */
    private final int                       permissionRequestCode = 123;
    public        String[]                  tabTitles             = new String[]{"Frames", "Album"};
    /**
     * Limits the automatic re-request after a denial to one per activity instance.
     */
    public        boolean                   rationaleShown        = false;
    /**
     * Set when the user leaves for settings or exits from the permission dialog, so that onResume
     * knows to re-run checkPermission.
     */
    boolean                   awaitingPermissionSettings        = false;

    /**
     * Returns the text of the first child of the first descendant with the given tag; for example,
     * <name>Frames</name> gives "Frames". A missing tag or an empty element makes a null item here
     * and throws, which the catch in onResponse turns into dropping the whole feed.
     */
    private static String getXmlText(String tag, Element element) {
        NodeList list = element.getElementsByTagName(tag);
        Node tagNode = list.item(0);
        NodeList children = tagNode.getChildNodes();
        Node node = children.item(0);
        return node.getNodeValue();
    }

    /**
     * Shrinks the banner space to 5 dp, shows the caption text and adds a banner AdView into the
     * banner frame. Any exception is swallowed, so a failed ad setup never stops startup.
     */
    private void loadBannerAd() {

        try {
            RelativeLayout space = findViewById(R.id.bannerspace);
            ViewGroup.LayoutParams params = space.getLayoutParams();
            params.height = SplashScreen.dpToPx(5);
            TextView textView = findViewById(R.id.textview_main);
            textView.setVisibility(View.VISIBLE);

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout banner = findViewById(R.id.banner);
            banner.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires appContext to be set. It keeps every package that lacks FLAG_SYSTEM, in the order
     * the package manager returns them.
     */
    public static ArrayList<String> getInstalledApps() {
        // Initialize Array.
        ArrayList<String> packages = new ArrayList<>();

        // Get packages.
        PackageManager pm = appContext.getPackageManager();
        List<PackageInfo> listOfInstPackages = pm.getInstalledPackages(0);

        // Not all apps are system apps, some are user so filter them out.
        for (int count = 0; count < listOfInstPackages.size(); count++) {
            PackageInfo packageInfo = listOfInstPackages.get(count);
            if (!isSystemPackage(packageInfo))
                packages.add(packageInfo.packageName);
        }

        return packages;
    }

    /**
     * True when the system flag bit is set in the application's flags.
     */
    public static boolean isSystemPackage(PackageInfo packageInfo) {
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Takes the package name as the text after the first '=' in each entry's URL and keeps entries
     * whose package is not in installedApps; for example, "details?id=com.example.app" splits into
     * two parts and gives "com.example.app". A URL with no '=' throws here and aborts the caller's
     * parse, and with several '=' only the segment between the first two is used.
     */
    public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> appList2) {

        ArrayList<AppInfo> undownloadedApps = new ArrayList<>();
        if (appList2.size() > 0) {
            for (int i = 0; i < appList2.size(); i++) {
                String[] urlParts = appList2.get(i).getAppUrl().split("=");
                String packageName = urlParts[1];
                Log.e("info ", "URl==>" + packageName);
                if (!installedApps.contains(packageName))
                    undownloadedApps.add(appList2.get(i));
            }
        }

        return undownloadedApps;
    }



    /**
     * Queues one GET for the given feed. The response is delivered later on the main thread, so
     * when initViews queues it, getInstalledApps has already filled installedApps before the
     * filter runs.
     */
    public static void xmlParsingUsingVolley(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                            // Entity references stay as nodes instead of being replaced by their
                            // text.
                            dbf.setExpandEntityReferences(false);
                            DocumentBuilder db = dbf.newDocumentBuilder();
                            // the feed is remote, so its external DTDs and entities resolve to
                            // nothing: no local file is read and no other address is fetched
                            db.setEntityResolver(new EntityResolver() {
                                @Override
                                public InputSource resolveEntity(String publicId, String systemId) {
                                    return new InputSource(new StringReader(""));
                                }
                            });
                            InputSource is = new InputSource();
                            is.setCharacterStream(new StringReader(response));

                            Document doc = db.parse(is);
                            // Collects every <app> element at any depth, in document order; each
                            // one must hold name, url and image children.
                            NodeList nodes = doc.getElementsByTagName("app");
                            ArrayList<AppInfo> appsList = new ArrayList<>();
                            // iterate the app entries
                            for (int i = 0; i < nodes.getLength(); i++) {

                                Element element = (Element) nodes.item(i);

                                AppInfo appInfo = new AppInfo();
                                appInfo.setAppName(getXmlText("name", element));
                                appInfo.setAppUrl(getXmlText("url", element));
                                appInfo.setImgUrl(getXmlText("image", element));
                                appsList.add(appInfo);

                            }

                            // Same entries minus those whose package is already installed.
                            ArrayList<AppInfo> undownloadedApps =
                                    loadUndowloadedApp(appsList);

                            // Stage 0 answers the first feed and then starts the second; stage 1
                            // answers the second. Because the second request is sent only after
                            // the first parses, a failed first feed leaves parseStage at 0 and
                            // AppStore.apps untouched.
                            switch (parseStage) {
                                case 0:
                                    appList.clear();
                                    // Falls back to the full feed when fewer than four uninstalled
                                    // apps remain, so the exit dialog can still fill its four
                                    // slots. For example, with 6 entries of which 3 are installed,
                                    // 3 < 4, so all 6 are used.
                                    if (undownloadedApps.size() >= 4)
                                        appList.addAll(undownloadedApps);
                                    else
                                        appList.addAll(appsList);
                                    parseStage++;
                                    xmlParsingUsingVolley(newAppsUrl);
                                    break;
                                // The second feed fills AppStore.apps with uninstalled apps only,
                                // with no fallback; this can leave it empty.
                                case 1:
                                    AppStore.apps.clear();
                                    AppStore.apps.addAll(undownloadedApps);
                                    parseStage++;
                                    break;
                                default:

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only connection and timeout errors are logged. Every error leaves the
                        // stage unchanged and nothing is retried.
                        if ((volleyError instanceof TimeoutError) || (volleyError instanceof NoConnectionError)) {
                            Log.e(" Internet problem ", " Loading....................");
                        }
                    }
                }
        );
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Returns true below Android M, where the permission is granted at install, or when already
     * granted. Otherwise it launches the system request and returns false; the answer arrives in
     * onRequestPermissionsResult under permissionRequestCode.
     */
    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissionsList;
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionsList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                } else {
                    Log.e("checkPermission", "checkPermission elseeeeeeeeeeeeeee");
                    permissionsList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                ActivityCompat.requestPermissions(this, permissionsList, permissionRequestCode);

                return false;
            }
        }
        return true;
    }

    /**
     * Sizes the exit dialog's parts from the screen. Integer division runs before the scaling
     * factors; for a 1080x1920 screen, dialogWidth is 1080-108=972 and dialogHeight is
     * 1920-80=1840, so each promo image is 972/3-20=304 px square and linear42 gets 184 +
     * (int)(153*4.5)=184+688=872 px.
     */
    public void exit() {


        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight = screenHeight - (screenHeight / 24);

        LinearLayout linear = exitDialog.findViewById(R.id.exitlinear);
        // For example, 1840/1.3 gives 1415 px at the 1840 px height above.
        linear.getLayoutParams().height = (int) (dialogHeight / 1.3);
        //to set the linear with the dialog's width
        LinearLayout linear42 = exitDialog.findViewById(R.id.linear442);
        linear42.getLayoutParams().width = dialogWidth;
        linear42.getLayoutParams().height = (dialogHeight / 10) + (int) ((dialogHeight / 12) * 4.5);

        LinearLayout linear2 = exitDialog.findViewById(R.id.linear22);
        linear2.getLayoutParams().width = dialogWidth;
        linear2.getLayoutParams().height = (dialogHeight / 12) * 6;

        RelativeLayout relative1 = exitDialog.findViewById(R.id.real12);
        relative1.getLayoutParams().width = dialogWidth;
        relative1.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.8);

        RelativeLayout relative2 = exitDialog.findViewById(R.id.real22);
        relative2.getLayoutParams().width = dialogWidth;
        relative2.getLayoutParams().height = (int) ((dialogHeight / 15) * 1.5);

        View viewExit = exitDialog.findViewById(R.id.view2);
        viewExit.getLayoutParams().width = dialogWidth;
        viewExit.getLayoutParams().height = dialogHeight / 11;

        ImageView firstImage = exitDialog.findViewById(R.id.firstImage);
        firstImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        firstImage.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView secondImage = exitDialog.findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        secondImage.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView thirdImage = exitDialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        thirdImage.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView fourthImage = exitDialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (dialogWidth / 3) - 20;
        fourthImage.getLayoutParams().height = (dialogWidth / 3) - 20;

        Button btnExit = exitDialog.findViewById(R.id.exitImage);
        // Both buttons are dialogWidth/4 wide and dialogWidth/6 tall, which is 243 by 162 px at a
        // 972 px width.
        btnExit.getLayoutParams().width = dialogWidth / 4;
        btnExit.getLayoutParams().height = (dialogWidth / 6);

        Button btnCancel = exitDialog.findViewById(R.id.cancelImage);
        btnCancel.getLayoutParams().width = dialogWidth / 4;
        btnCancel.getLayoutParams().height = (dialogWidth / 6);

        firstImage.startAnimation(blinkAnimation);
        secondImage.startAnimation(blinkAnimation);
        thirdImage.startAnimation(blinkAnimation);
        fourthImage.startAnimation(blinkAnimation);

        final TextView firstText = exitDialog.findViewById(R.id.firstText);
        final TextView secondText = exitDialog.findViewById(R.id.secondText);
        final TextView thirdText = exitDialog.findViewById(R.id.thirdText);
        final TextView fourthText = exitDialog.findViewById(R.id.fourthText);

        // Names are set only when all four entries exist; otherwise the layout's own text stays.
        if (appList != null && appList.size() >= 4) {
            firstText.setText(appList.get(0).getAppName());
            secondText.setText(appList.get(1).getAppName());
            thirdText.setText(appList.get(2).getAppName());
            fourthText.setText(appList.get(3).getAppName());

        }

        ///////////////////////////--------loading image--------//////////////////////////////

        if (appList != null && appList.size() >= 4) {

            // The stub drawable shows while loading and stays if the load fails.
            Glide.with(getApplicationContext()).load(appList.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(firstImage);

            Glide.with(getApplicationContext()).load(appList.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(secondImage);

            Glide.with(getApplicationContext()).load(appList.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(thirdImage);

            Glide.with(getApplicationContext()).load(appList.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.drawable.ic_stub)
                    .into(fourthImage);

            firstImage.startAnimation(blinkAnimation);
            secondImage.startAnimation(blinkAnimation);
            thirdImage.startAnimation(blinkAnimation);
            fourthImage.startAnimation(blinkAnimation);

        }

        // Click handlers are attached only when online with four entries. Each one re-checks
        // appList at click time, because the static list can be replaced by a later feed response.
        if (isOnline && appList != null && appList.size() >= 4) {

            //////////////////////////////////////------Click listner------//////////////////////////////////
            firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 1)
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appList.get(0).getAppUrl())));
                }
            });
            secondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 2)
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appList.get(1).getAppUrl())));
                }
            });
            thirdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 3)
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appList.get(2).getAppUrl())));
                }
            });
            fourthImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appList != null && appList.size() >= 4)
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appList.get(3).getAppUrl())));
                }
            });

        }
        // Cancel closes only the dialog, while Exit also finishes the activity.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        // Back presses and outside touches do not close the dialog, so only its two buttons can.
        exitDialog.setCancelable(false);
        exitDialog.show();


    }

    /**
     * Must run before onCreate wires the click handlers, since it finds the layouts they attach to
     * and sets appContext and photoFile.
     */
    public void initViews() {

        setContentView(R.layout.activity_main);
        // The meaning of mode 1 is defined by readers of AppStore.mode, not here.
        AppStore.mode = 1;
        connectionChecker = new ConnectionChecker(this);
        isOnline = connectionChecker.isConnectingToInternet();
        // Scales from 100% to 90% around the view's center for 300 ms, then reverses forever,
        // giving a steady pulse.
        blinkAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        blinkAnimation.setDuration(300);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);

        View banner = findViewById(R.id.bannerspace);
        // Must precede the feed request and getInstalledApps, which both read appContext.
        appContext = this;
        if (isOnline) {
            appList = new ArrayList<>();
            // Reset so that each new activity restarts the two-request chain from the first feed.
            parseStage = 0;
            xmlParsingUsingVolley(promoUrl);
        }
        installedApps = getInstalledApps();

        // Folder under external storage named by a string resource; captured photos are written
        // into it.
        File fileDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + appContext.getString(R.string.hello_world) + File.separator);

        if (fileDirectory.exists())
            fileDirectory.delete();
        fileDirectory.mkdirs();
        // Each creation picks a new name made of the current millis plus "Frames.jpg", for example
        // 12345Frames.jpg; onCreate swaps it for the saved path after recreation.
        photoFile = new File(fileDirectory, String.valueOf(System.currentTimeMillis()) + "Frames.jpg");
        //getting screen width and height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        if (isOnline) {
            banner.setVisibility(View.VISIBLE);
            loadBannerAd();
        } else
            banner.setVisibility(View.GONE);

        toolbar = findViewById(R.id.toolbar);
        SpannableStringBuilder spanTitle = new SpannableStringBuilder(getString(R.string.app_name));
        // Applies the typeface span held in Editing_Activity across the whole title text.
        spanTitle.setSpan(Editing_Activity.titleTypeface, 0, spanTitle.length(), 0);


        toolbar.setTitle(spanTitle);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermission();

        lastLayout = findViewById(R.id.linearLast);
        cardLayout = findViewById(R.id.cardviewmain);
        cameraLayout = findViewById(R.id.cameralay);
        galleryLayout = findViewById(R.id.gallerylay);
        viewFilesLayout = findViewById(R.id.viewFileslayout);
        viewFilesIcon = findViewById(R.id.viewFilesImage);
        galleryIcon = findViewById(R.id.galleryimage);
        cameraIcon = findViewById(R.id.cameraImage);
        cameraIcon.setImageResource(R.drawable.ic_camera_alt_black_36dp);
        galleryIcon.setImageResource(R.drawable.ic_image_black_36dp);
        viewFilesIcon.setImageResource(R.drawable.ic_visibility_black_36dp);
        drawerLayout = findViewById(R.id.drawerlayout);


    }

    /**
     * cameraUri must already point at photoFile, as the camera click handler ensures. Below
     * Android N the file URI is passed as is; from N on a file URI cannot be handed to another
     * app, so it is wrapped by the FileProvider under the authority packageName + ".provider".
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        else {
            File newFile = new File(cameraUri.getPath());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", newFile));
        }
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app can take pictures, nothing happens. Request code 1 is what onActivityResult
        // reads as a camera capture.
        if (cameraIntent.resolveActivity(appContext.getPackageManager()) != null)
            startActivityForResult(cameraIntent, 1);
    }

    /**
     * Tells the user that there is no connection; both buttons only close the dialog.
     */
    public void no_Internet_Dialouge(){

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        else
            builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Sorry No Internet Connection please try again later")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        builder.create();
        builder.show();

    }

    /**
     * Passes the image to the crop screen through the static CropUriHolder.uri. Code 1 (camera)
     * uses photoFile, because the camera wrote there rather than returning data, and code 2
     * (gallery) uses the picked URI. Cancelled results and other codes do nothing, and exceptions
     * such as a null data intent are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            Intent cropIntent;
            try {

                if (requestCode == 1) {

                    CropUriHolder.uri = Uri.fromFile(photoFile);
                    Log.e("camera", CropUriHolder.uri.toString());
                    Log.e("pathcam", CropUriHolder.uri.toString());

                    cropIntent = new Intent(MainActivity.this, CropImageActivity.class);

                } else if (requestCode == 2) {

                    CropUriHolder.uri = data.getData();
                    cropIntent = new Intent(MainActivity.this, CropImageActivity.class);
                    // Clears any activities above an existing crop screen in the task, so a
                    // gallery pick reuses it instead of stacking a new one.
                    cropIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else
                    return;

                startActivity(cropIntent);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onBackPressed() {

        // Online, back shows the promotion exit dialog, which decides whether to finish; offline
        // it finishes directly.
        if (isOnline)
            exit();
        else
            finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Runs before the saved path is restored, so the restored file replaces the new
        // timestamped one that initViews just made.
        initViews();
        // a camera result after recreation reads the file that the camera was given
        if (savedInstanceState != null)
            photoFile = new File(savedInstanceState.getString("photoFile"));
        instance = this;

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the camera target from photoFile at click time, so a path restored after
                // recreation is used.
                cameraUri = Uri.fromFile(photoFile);
                launchCamera();

            }
        });
        // Request code 2 marks the result as a gallery pick in onActivityResult.
        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) appContext).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        });

        viewFilesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent viewIntent = new Intent(MainActivity.this, ViewFiles1.class);
                startActivity(viewIntent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // Both store items need the connection flag; offline they show the no-connection dialog
        // instead, and either way the click counts as handled.
        if (id == R.id.more) {
            if (isOnline)
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Sample+Studio")));
            else
                no_Internet_Dialouge();
            return true;
        }
        if (id == R.id.action_like) {
            if (isOnline)
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            else
                no_Internet_Dialouge();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * After a denial, or an empty result from an interrupted request, it asks once more if the
     * system would show a rationale and it has not re-asked yet. Otherwise it shows a dialog that
     * cannot be cancelled: Ok opens this app's settings page and Exit finishes, and both set
     * awaitingPermissionSettings so that onResume checks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !rationaleShown) {
                        rationaleShown = true;

                        ActivityCompat.requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);

                    } else {

                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("App requires permissions to work perfectly..!");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                awaitingPermissionSettings = true;
                                dialog.cancel();
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        alertDialogBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                awaitingPermissionSettings = true;
                                finish();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
            }
        }
    }

    /**
     * Saves the photo path so that a recreated activity reads the same file the camera was told to
     * write.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFile", photoFile.getPath());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
            appContext = null;
            drawerLayout = null;
        }
    }

    /**
     * The flag is cleared before checking, so only one check runs per return. If permission is
     * still missing, checkPermission asks again and the flow goes back through
     * onRequestPermissionsResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (awaitingPermissionSettings) {
            awaitingPermissionSettings = false;
            checkPermission();
        }
    }

}

/*
 * Checks the launch path, the exit dialog built from an app feed, feed parsing with a doctype, the
 * storage permission flow, and the store menu items online and offline. Before each test, a
 * FeedServer is started over the stubs/feed folder and MainActivity's static feed URLs are pointed
 * at it; after each test, the server is stopped. Tests that need the feed open the home screen and
 * wait until the static parseStage reaches 2. Installed apps are faked through the shadow package
 * manager so the exit dialog can skip them.
 */
package com.midevex.photoblendnature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.common.AppStore;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private FeedServer feed;

    @Before
    public void serveFeed() throws Exception {
        AppDriver.resetFileProvider();
        feed = new FeedServer(new File("stubs/feed"), 0);
        MainActivity.promoUrl = feed.url("pf2.xml");
        MainActivity.newAppsUrl = feed.url("newapps.xml");
        // parseStage is static, so it is reset here; otherwise a 2 left by an earlier test would
        // end openWithFeed's wait before this feed is read.
        MainActivity.parseStage = 0;
    }

    @After
    public void stopFeed() {
        feed.stop();
    }

    @Test
    public void launcherOpensHomeScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash finishes itself after starting the home screen.
        assertTrue(splash.isFinishing());
        MainActivity home = AppDriver.follow(splash, MainActivity.class);

        assertEquals("Photo Blend Nature", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        int[] tiles = {R.id.cameralay, R.id.gallerylay, R.id.viewFileslayout};
        String[] words = {"Camera", "Gallery", "View Files"};
        for (int i = 0; i < tiles.length; i++) {
            View tile = home.findViewById(tiles[i]);
            assertTrue(tile.isShown() && tile.getHeight() > 0);
            // The second child of each tile holds its label.
            assertEquals(words[i], ((TextView) ((android.view.ViewGroup) tile).getChildAt(1)).getText().toString());
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.bannerspace).getVisibility());
        // Storage permission is requested as soon as the home screen opens.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void exitDialogShowsTheFirstFourAppsNotInstalled() throws Exception {
        install("org.example.leafnotes");
        MainActivity home = openWithFeed();
        // The feed lists five apps, installed or not.
        assertEquals(5, AppStore.apps.size());

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The feed order is Lake Diary, Leaf Notes, Stone Steps, Pine Timer, Shell Sorter. With
        // Leaf Notes installed, the first four of the other apps are shown.
        assertNames(dialog, "Lake Diary", "Stone Steps", "Pine Timer", "Shell Sorter");
        dialog.findViewById(R.id.secondImage).performClick();
        // The second slot opens the store page for its app's package.
        assertEquals("market://details?id=org.example.stonesteps",
                shadowOf(home).getNextStartedActivity().getData().toString());
        dialog.findViewById(R.id.cancelImage).performClick();
        // Cancel closes only the dialog; the screen stays open.
        assertTrue(!dialog.isShowing() && !home.isFinishing());
    }

    @Test
    public void withFewerThanFourNotInstalledTheWholeFeedIsShown() throws Exception {
        install("org.example.leafnotes");
        install("org.example.stonesteps");
        MainActivity home = openWithFeed();

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only three of the five apps are not installed, fewer than four, so the first four of the
        // feed are shown, installed ones included.
        assertNames(dialog, "Lake Diary", "Leaf Notes", "Stone Steps", "Pine Timer");
        dialog.findViewById(R.id.exitImage).performClick();
        // The exit button finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void feedWithADoctypeLoadsWithoutItsDtd() throws Exception {
        File folder = Files.createTempDirectory("feed").toFile();
        String text = new String(Files.readAllBytes(new File("stubs/feed/pf2.xml").toPath()), StandardCharsets.UTF_8);
        // the server has no apps.dtd to give
        Files.write(new File(folder, "pf2.xml").toPath(), text.replace("<apps>",
                "<!DOCTYPE apps SYSTEM \"{base}/apps.dtd\">\n<apps>").getBytes(StandardCharsets.UTF_8));
        // A second server serves the changed copy, while the setup's server still serves
        // newapps.xml.
        FeedServer doctypeFeed = new FeedServer(folder, 0);
        MainActivity.promoUrl = doctypeFeed.url("pf2.xml");
        openWithFeed();
        doctypeFeed.stop();
        // All five apps are parsed, so the missing DTD did not stop the parse.
        assertEquals(5, MainActivity.appList.size());
    }

    @Test
    public void aSecondDenialExplainsInsteadOfAskingAgain() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With the rationale flag set, the first denial still leads to a second request with no
        // dialog; only after the second denial is the explanation shown.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // Each permission request shows up as an activity started for result, and answering it
            // with these extras denies storage.
            ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
            shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED}));
        }
        assertEquals("App requires permissions to work perfectly..!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void onlineMenuOpensTheStore() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.more);
        // The developer page is opened as a market search URI.
        assertEquals("market://search?q=pub:Sample+Studio", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.action_like);
        assertEquals("market://details?id=com.midevex.photoblendnature",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineBackClosesAndMenuShowsTheNoInternetDialog() {
        AppDriver.goOffline();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Offline, the banner space is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.bannerspace).getVisibility());
        shadowOf(home).clearNextStartedActivities();
        for (int item : new int[]{R.id.more, R.id.action_like}) {
            shadowOf(home).clickMenuItem(item);
            // Offline, neither menu item starts anything; each shows the no-internet dialog
            // instead.
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals("Sorry No Internet Connection please try again later",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        home.onBackPressed();
        // Offline, back finishes the screen at once.
        assertTrue(home.isFinishing());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Registering the package makes the package manager report it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static MainActivity openWithFeed() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper for up to ten seconds until parseStage is 2, which is taken as both
        // feeds being parsed.
        AppDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivity.parseStage == 2;
            }
        });
        return home;
    }

    private static void assertNames(Dialog dialog, String... names) {
        // Checks the exit dialog's four name slots in order.
        int[] ids = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(names[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
    }
}

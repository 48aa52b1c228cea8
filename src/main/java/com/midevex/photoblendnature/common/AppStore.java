package com.midevex.photoblendnature.common;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * State shared between the screens: the apps of the second promo feed, the home screen's mode and
 * the cropped photo that the editor blends over the frame.
 */
public class AppStore {
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    public static int mode;
    public static Bitmap bitmap;
}

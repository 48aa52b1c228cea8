/*
 * Initializes the Mobile Ads SDK with the app id string resource and starts Crashlytics through
 * Fabric when the app process starts.
 */
package com.midevex.photoblendnature.main;

import android.app.Application;

import com.midevex.photoblendnature.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class Myapplication extends Application {

    @Override
    public void onCreate() {

        MobileAds.initialize(getApplicationContext(),
                getString(R.string.app_id));
        super.onCreate();
        Fabric.with(this, new Crashlytics());

    }

}

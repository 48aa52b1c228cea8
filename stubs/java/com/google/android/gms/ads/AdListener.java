// Stand-in for the mobile-ads SDK, which no registry here serves: the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}

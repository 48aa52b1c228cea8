// Stand-in for the mobile-ads SDK, which no registry here serves: the one banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

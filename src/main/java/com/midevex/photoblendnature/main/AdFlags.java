package com.midevex.photoblendnature.main;

public class AdFlags {
    /**
     * Whether the editor still creates its own interstitial; turned off once that ad is closed.
     */
    public static boolean interstitialEnabled = true;
}

package com.midevex.photoblendnature.main;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.midevex.photoblendnature.R;
import com.midevex.photoblendnature.common.ConnectionChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher screen: with a connection it starts loading the interstitial that the editor shows
 * after a save, then it opens the home screen.
 */
public class SplashScreen extends AppCompatActivity {
    public static InterstitialAd splashAd;

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new ConnectionChecker(this).isConnectingToInternet()) {
            splashAd = new InterstitialAd(this);
            splashAd.setAdUnitId(getString(R.string.Interstitial_Ad_id_save));
            splashAd.loadAd(new AdRequest.Builder().build());
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

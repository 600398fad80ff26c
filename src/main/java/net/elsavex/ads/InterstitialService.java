/*
 * Loads and shows a full-screen interstitial ad, rate-limited by the last show time that
 * Configuration keeps.
 */
package net.elsavex.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import net.elsavex.configuration.Configuration;
import net.elsavex.constant.Constants;

public class InterstitialService {
    public Configuration configuration;
    private InterstitialAd interstitial;

    /**
     * The ad is tied to the given activity, and its unit id is fixed here.
     */
    public InterstitialService(Activity context, Configuration configuration) {
        this.configuration = configuration;
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
    }

    /**
     * Starts loading a new ad; showAd does nothing until a load has finished.
     */
    public void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public void showAd() {
        if (interstitial.isLoaded() && itsTimeToShow()) {
            interstitial.show();
            // Recording the time after showing makes the next call wait the full
            // MILLIS_BETWEEN_INTERSTITIALS interval.
            configuration.setInterstitialShownTime(new Date().getTime());
        }
    }

    private boolean itsTimeToShow() {
        long lastShow = configuration.getInterstitialShownTime();
        // A stored time of 0 means it has never been shown, so the first loaded ad shows at once.
        return new Date().getTime() - lastShow > Constants.MILLIS_BETWEEN_INTERSTITIALS;
    }
}

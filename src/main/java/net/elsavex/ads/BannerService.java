package net.elsavex.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import net.elsavex.constant.Constants;

/**
 * Puts a banner ad into the given container of the activity and forwards the activity's lifecycle
 * to it.
 */
public class BannerService {
    private AdView adView;

    public BannerService(Activity activity, int containerId) {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Constants.AD_BANNER_UNIT_ID);
        ((ViewGroup) activity.findViewById(containerId)).addView(adView);
    }

    public void requestAd() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void onResume() {
        adView.resume();
    }

    public void onPause() {
        adView.pause();
    }

    public void onDestroy() {
        adView.destroy();
    }
}

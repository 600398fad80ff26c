package net.elsavex.gcm;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import net.elsavex.log.Logger;

/**
 * Tells whether Google Play services, which push messages need, are available on the device.
 */
public class PlayServicesChecker {

    public static boolean checkPlayServices(Activity activity) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            Logger.error("Google Play services are not available: " + result);
            return false;
        }
        return true;
    }
}

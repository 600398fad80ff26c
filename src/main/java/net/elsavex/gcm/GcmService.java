package net.elsavex.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.configuration.Configuration;

/**
 * Keeps the push token registered: starts GcmRegistrationService when none is stored for this app
 * version.
 */
@Singleton
public class GcmService {
    @Inject
    Configuration config;

    /**
     * Returns false when Play services are missing, so no registration can be made.
     */
    public boolean register(Activity activity) {
        if (!PlayServicesChecker.checkPlayServices(activity)) {
            return false;
        }
        if (config.getGcmRegistrationId().equals("") || config.getAppVersion() != appVersion(activity)) {
            activity.startService(new Intent(activity, GcmRegistrationService.class));
        }
        return true;
    }

    public void clearStoredGcmId() {
        config.setGcmRegistrationId("");
    }

    static int appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

package net.elsavex.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import javax.inject.Inject;

import net.elsavex.R;
import net.elsavex.configuration.Configuration;
import net.elsavex.dagger.Injector;
import net.elsavex.data.service.DataService;
import net.elsavex.log.Logger;

/**
 * Gets the push token and sends it to the server; stores it with the app version once the server
 * has it, so GcmService starts no new registration until the version changes.
 */
public class GcmRegistrationService extends IntentService {
    @Inject
    DataService data;
    @Inject
    Configuration config;

    public GcmRegistrationService() {
        super("GcmRegistrationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String token;
        try {
            token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        } catch (IOException e) {
            Logger.error("Getting the push token", e);
            return;
        }
        data.updateGcmId(token, new DataService.DataCallback<Void>() {
            @Override
            public void onError(Throwable t) {
                // Nothing is stored, so the next register tries again.
            }

            @Override
            public void onSuccess(Void result) {
                config.setGcmRegistrationId(token);
                config.setAppVersion(GcmService.appVersion(GcmRegistrationService.this));
            }
        });
    }
}

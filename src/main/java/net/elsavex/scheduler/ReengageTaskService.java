/*
 * Background task that, when the GCM network manager runs it, posts the re-engagement
 * notification. onCreate must inject notificationService before onRunTask dereferences it.
 */
package net.elsavex.scheduler;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import javax.inject.Inject;

import net.elsavex.dagger.Injector;
import net.elsavex.notification.NotificationService;

public class ReengageTaskService extends GcmTaskService {

    @Inject
    NotificationService notificationService;

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.inject(this);
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        notificationService.createNotificatonReengage();
        // Reporting success tells the manager not to retry this one-off task.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}

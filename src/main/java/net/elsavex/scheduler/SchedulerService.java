/*
 * Schedules the re-engagement task: each scheduleReengageNotification call cancels all tasks
 * queued for ReengageTaskService, then queues one one-off task that needs a network connection, so
 * only the latest schedule stays pending.
 */
package net.elsavex.scheduler;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elsavex.application.ElsaVexApplication;

/**
 * Scheduler Service for establishing when Reengagement notifications should be
 * fired to the user.
 *
 */
@Singleton
public class SchedulerService {

    private static final String TASK_TAG_REENGAGE = "taskReengage";

    /**
     * Window bounds in seconds: the task may run from 432000 to 432000 + 86400 = 518400 seconds
     * after scheduling, five to six days.
     */
    private static final long PERIOD = 432000L;
    private static final long PERIOD_MARGIN = 86400L;

    @Inject
    public ElsaVexApplication context;

    public void scheduleReengageNotification() {

        GcmNetworkManager mGCMNetworkManager = GcmNetworkManager.getInstance(context);
        mGCMNetworkManager.cancelAllTasks(ReengageTaskService.class);

        OneoffTask task = new OneoffTask.Builder()
                .setService(ReengageTaskService.class)
                .setTag(TASK_TAG_REENGAGE)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setExecutionWindow(PERIOD, PERIOD + PERIOD_MARGIN)
                .build();

        mGCMNetworkManager.schedule(task);


    }

}

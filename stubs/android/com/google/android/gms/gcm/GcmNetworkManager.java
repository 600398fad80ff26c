/*
 * Starts each scheduled task's service with its tag once its window opens; pending keys callbacks
 * by service and tag so they can be cancelled.
 */
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for Google Play services: keeps scheduled tasks and starts each one's service with its tag when its window opens,
 * timed on the main looper's clock. A task scheduled again under the same tag replaces the
 * pending one.
 */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<String, Runnable>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GcmNetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void schedule(final Task task) {
        final String key = task.serviceName + "/" + task.tag;
        cancel(key);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    pending.remove(key);
                }
                Intent intent = new Intent("com.google.android.gms.gcm.ACTION_TASK_READY");
                intent.setComponent(new ComponentName(context, task.serviceName));
                intent.putExtra(GcmTaskService.EXTRA_TAG, task.tag);
                context.startService(intent);
            }
        };
        pending.put(key, run);
        // Runs exactly at the window's start, unlike Play services, which may run it anywhere in
        // the window.
        handler.postDelayed(run, task.windowStart * 1000);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        Iterator<String> keys = pending.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith(service.getName() + "/")) {
                handler.removeCallbacks(pending.get(key));
                keys.remove();
            }
        }
    }

    private void cancel(String key) {
        Runnable run = pending.remove(key);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }
}

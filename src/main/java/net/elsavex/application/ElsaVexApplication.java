package net.elsavex.application;

import android.app.Application;

import net.elsavex.dagger.Injector;

/**
 * The app's Application: builds the object graph when the process starts, before any activity or
 * service injects itself.
 */
public class ElsaVexApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.init(this);
    }
}

/*
 * Application subclass that holds the in-memory pending-update flag shared by the update checkers
 * and click listeners. It logs lifecycle events, and on every memory-trim callback it stops and
 * restarts Service1 and Service2.
 */
package com.yg994.delivery.application;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.yg994.delivery.notifications.Service1;
import com.yg994.delivery.notifications.Service2;

/**
 * Application class; restarts the notification services when memory is trimmed.
 */
public class ContextUtil extends Application {
    private static ContextUtil instance;
    public static boolean initialized = false;
    /**
     * Starts false and lives only as long as the process; it is not saved anywhere.
     */
    private boolean pendingUpdate;

    public ContextUtil() {
    }

    /**
     * Sets the pending-update flag.
     */
    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    /**
     * Returns the pending-update flag.
     */
    public boolean getPendingUpdate() {
        return pendingUpdate;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("tag", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate() {
        super.onCreate();
        // Set when the application is created; before onCreate runs it is null.
        instance = this;
    }

    public void onLowMemory() {
        Log.e("tag", "onLowMemory");
        super.onLowMemory();
    }

    public void onTerminate() {
        Log.e("tag", "onTerminate");
        super.onTerminate();
    }

    public void onTrimMemory(int level) {
        Log.e("tag", "onTrimMemoryapp");
        super.onTrimMemory(level);
        // Each service is stopped before being started again, whatever trim level is passed in.
        Intent service1 = new Intent(getBaseContext(), Service1.class);
        getBaseContext().stopService(service1);
        getBaseContext().startService(service1);
        Intent service2 = new Intent(getBaseContext(), Service2.class);
        getBaseContext().stopService(service2);
        getBaseContext().startService(service2);
    }
}

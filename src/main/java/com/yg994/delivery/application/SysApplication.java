package com.yg994.delivery.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the opened activities so that leaving the app can finish them all at once.
 */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes every added activity; the process and its push services keep running.
     */
    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}

/*
 * A process-wide list of live screens. BaseActivity adds each screen in onCreate and removes it in
 * onDestroy, so finishAllActivity can close every screen still registered.
 */
package com.common.sns.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities: addActivity adds one, removeActivity drops one, finishAllActivity finishes
 * them all.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity at most once, so a repeated add leaves a single
        // entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy so that the list can change while finishing without breaking the
        // iteration. Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

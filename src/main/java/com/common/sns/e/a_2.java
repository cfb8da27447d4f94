package com.common.sns.e;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities: a(activity) adds one, b(activity) drops one, c() finishes them all.
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private final List<Activity> activities = new ArrayList<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void b(Activity activity) {
        activities.remove(activity);
    }

    public void c() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}

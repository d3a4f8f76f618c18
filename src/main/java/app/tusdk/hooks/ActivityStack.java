/*
 * Keeps an ordered list of live activities from the application lifecycle callbacks: creation or
 * resume moves an activity to the end, destruction drops it, and the last entry is read as the
 * top. Nothing is recorded until register has been called with the Application, and ContextGetter
 * hands the top to code that holds no activity.
 */
package app.tusdk.hooks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in order; the last created or resumed one is the top.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    public static final ActivityStack instance = new ActivityStack();

    public final List<Activity> activities = new ArrayList<>();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public Activity getTopActivity() {
        // An empty list, before any activity is created or after all are destroyed, gives null
        // rather than an exception.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public final void moveToTop(Activity activity) {
        // Removing before adding keeps each activity listed once, so a resume of an activity
        // already listed only reorders it.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    public static class ContextGetter {
        /**
         * The top activity, or null when none is alive.
         */
        public static Activity getContext() {
            return instance.getTopActivity();
        }
    }
}

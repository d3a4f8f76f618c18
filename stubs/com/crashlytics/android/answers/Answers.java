// Stand-in for the Crashlytics Answers analytics service: keeps and logs the custom events it is sent.
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {
    // Nothing in the app starts Answers, so the process instance exists from the start; a test may
    // set this to null to see the app's fallback.
    public static Answers instance = new Answers();

    public final List<CustomEvent> events = Collections.synchronizedList(new ArrayList<CustomEvent>());

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
        Log.i("Answers", "logCustom " + event);
    }
}

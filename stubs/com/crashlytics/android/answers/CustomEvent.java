// Stand-in for Crashlytics Answers' custom event: a name and its String/Number attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    public final String name;
    public final Map<String, Object> attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        this.name = name;
    }

    /**
     * Returns void here, whereas Answers returns the event so calls can chain.
     */
    public void putCustomAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}

package app.analytics.answers;

import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Event name plus attributes, converted to a CustomEvent when it is sent.
 */
public class AnswersEvent {
    public final Map<String, Object> customAttributes = new HashMap<>();
    public final String name;

    public AnswersEvent(String item) {
        this.name = item;
    }

    /**
     * Only String and Number values are copied. Any other type, or a null value, is silently
     * dropped.
     */
    public CustomEvent toCustomEvent() {
        CustomEvent event = new CustomEvent(name);
        for (String key : customAttributes.keySet()) {
            Object attr = customAttributes.get(key);
            if (attr instanceof String) {
                event.putCustomAttribute(key, (String) attr);
            } else if (attr instanceof Number) {
                event.putCustomAttribute(key, (Number) attr);
            }
        }
        return event;
    }
}

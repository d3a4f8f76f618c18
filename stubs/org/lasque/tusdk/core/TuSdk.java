// Stand-in for TuSDK's entry point: init and the message hub (toasts).
package org.lasque.tusdk.core;

import android.content.Context;
import android.widget.Toast;

public class TuSdk {
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static MessageHub messageHub() {
        return new MessageHub();
    }

    public static class MessageHub {
        public void showSuccess(Context context, int resId) {
            showSuccess(context, context.getString(resId));
        }

        /**
         * Shows a plain short toast here, not TuSDK's own message hub overlay.
         */
        public void showSuccess(Context context, String message) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

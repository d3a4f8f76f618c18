// Stand-in for TuSDK's context helper: resolves the app's colour resources by name.
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdkContext {

    public static int getColor(String name) {
        Context context = TuSdk.appContext;
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        return context.getResources().getColor(id, context.getTheme());
    }
}

// Stand-in for Google Mobile Ads' internal error logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzbbq {
    public static void zzc(String msg, Throwable t) {
        Log.e("Ads", msg, t);
    }
}

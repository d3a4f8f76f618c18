// Stand-in for Unity Ads: a load makes a placement ready, a show starts and finishes it COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    /**
     * Only SHOW_ERROR exists here; Unity Ads' error enum has more values.
     */
    public enum UnityAdsError { SHOW_ERROR }

    /** Test hook: the next show ends with this state (SKIPPED, or ERROR through onUnityAdsError) instead of COMPLETED. */
    public static FinishState nextShowResultForTest;

    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;

    /**
     * Only keeps the listener and clears ready placements; the gameId and testMode are ignored,
     * and no start-up with the Unity Ads service happens.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener l, boolean testMode) {
        listener = l;
        readyPlacements.clear();
    }

    public static boolean isInitialized() {
        return listener != null;
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void load(final String placementId) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            readyPlacements.add(placementId);
            listener.onUnityAdsReady(placementId);
        });
    }

    public static void show(Context context, final String placementId) {
        if (listener == null) return;
        final boolean wasReady = readyPlacements.remove(placementId);
        final FinishState result = nextShowResultForTest == null ? FinishState.COMPLETED : nextShowResultForTest;
        nextShowResultForTest = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!wasReady || result == FinishState.ERROR) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
                return;
            }
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, result);
        });
    }
}

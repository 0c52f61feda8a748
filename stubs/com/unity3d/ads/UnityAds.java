// Stand-in for Unity Ads: no ad network is reached and nothing is drawn. No server lists
// placements here, so initialize reports ready the placement the app last asked about with
// isReady; show reports it started, then finished COMPLETED, and uses the placement up.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final Set<String> ready = new HashSet<>();
    private static String asked;
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        asked = placementId;
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        ready.add(asked);
        listener.onUnityAdsReady(asked);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}

// Stand-in for the Unity Ads SDK, which no registry serves: the members this app calls. No ad is
// ever loaded, so none is ready; a placement that is shown plays nothing and finishes at once.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {

    /**
     * Only SKIPPED exists in this stub; the Unity Ads FinishState also has ERROR and COMPLETED.
     */
    public enum FinishState { SKIPPED }

    public enum UnityAdsError { }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    private UnityAds() {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsFinish(placementId, FinishState.SKIPPED);
        }
    }
}

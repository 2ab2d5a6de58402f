/*
 * Shows a splash screen whose button leads to MyIntentActivity, with an interstitial Unity ad in
 * between when one is ready. The click checks readiness for the placement named by the
 * intersitialAds string resource. If the ad is ready, it is shown and navigation waits for the
 * listener's finish callback; if not, the button navigates at once. The listener is added in
 * onCreate and removed in onDestroy so it doesn't outlive the activity.
 */
package com.zennora.password.show.keymaster.kv.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.zennora.password.show.keymaster.kv.R;

public class SplashActivity extends AppCompatActivity {

    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            // This runs for every finish state, whether the ad was completed, skipped or failed,
            // so the user moves on however the ad ended.
            startActivity(new Intent(SplashActivity.this, MyIntentActivity.class));
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

    private final UnityAdsListener adsListener = new UnityAdsListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        UnityAds.addListener(adsListener);

        findViewById(R.id.letsgo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UnityAds.isReady(getResources().getString(R.string.intersitialAds))) {
                    UnityAds.show(SplashActivity.this, getResources().getString(R.string.intersitialAds));

                } else {
                    startActivity(new Intent(SplashActivity.this, MyIntentActivity.class));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnityAds.removeListener(adsListener);
    }
}

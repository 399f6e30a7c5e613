// Stand-in for the Smaato SDK's Interstitial (com.smaato.soma.interstitial), which no registry
// serves. Ads never fill here: each request fails, reported on the main thread after a delay.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.smaato.soma.AdSettings;

/**
 * A failure is reported NO_FILL_DELAY_MS after its request, as a network answer would come. A
 * listener that asks again on failure thus asks once per delay, never in a tight loop; a request
 * made while one is pending joins it.
 */
public class Interstitial {

    private static final String TAG = "Interstitial";
    static final long NO_FILL_DELAY_MS = 30000;

    private final AdSettings adSettings = new AdSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loading;

    private final Runnable noFill = new Runnable() {
        @Override
        public void run() {
            loading = false;
            Log.i(TAG, "no ad for " + adSettings);
            if (listener != null) {
                listener.onFailedToLoadAd();
            }
        }
    };

    public Interstitial(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        if (!loading) {
            loading = true;
            handler.postDelayed(noFill, NO_FILL_DELAY_MS);
        }
    }

    public boolean isInterstitialReady() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
        Log.i(TAG, "show: no ad loaded");
    }
}

// Stand-in for the ad mediation library's AdController (com.nordetix.adlibrary), whose module is not
// part of this code. Ads never fill: a request finds no ad, so no location is ever loaded.
package com.nordetix.adlibrary;

import android.util.Log;

public class AdController {

    private static final String TAG = "AdController";
    private static final AdController instance = new AdController();

    private AdController() {
    }

    public static AdController getInstance() {
        return instance;
    }

    /** Asks each ad unit of the location for an ad; none fills. */
    public void requestAd(int location) {
        String[] adIds;
        try {
            adIds = AdConfigration.getInstance().getAdIds(location);
        } catch (NotRegistedException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        for (String adId : adIds) {
            AdInfo ad = AdConfigration.getInstance().getAd(adId);
            Log.i(TAG, "location " + location + ": no fill for " + adId
                    + (ad == null ? " (unit not registered)" : " (type " + ad.adType + ")"));
        }
    }

    public boolean isLoaded(int location) throws NotRegistedException {
        AdConfigration.getInstance().getAdIds(location);
        return false;
    }

    /** The app is leaving; no request is ever left open here. */
    public void closeApplication() {
        Log.i(TAG, "closeApplication");
    }
}

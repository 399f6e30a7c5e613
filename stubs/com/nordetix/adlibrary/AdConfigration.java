// Stand-in for the ad mediation library's AdConfigration (com.nordetix.adlibrary), whose module is
// not part of this code: the registry of ad units and of the locations that show them.
package com.nordetix.adlibrary;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdConfigration {

    private static final AdConfigration instance = new AdConfigration();

    private final Map<String, AdInfo> ads = new HashMap<String, AdInfo>();
    /** The ad ids of each registered location. */
    private final Map<Integer, String[]> locations = new HashMap<Integer, String[]>();

    private AdConfigration() {
    }

    public static AdConfigration getInstance() {
        return instance;
    }

    /** The library loads its ads through the context; nothing loads here. */
    public void init(Context context) {
    }

    public void registeAd(AdInfo adInfo) {
        ads.put(adInfo.adId, adInfo);
    }

    /**
     * weights, extra (ADManager passes null) and the layout of each ad type serve the library's
     * loading and showing; ads never fill here, so they are not kept.
     */
    public void registeLocation(int location, String[] adIds, int[] weights, Object extra,
                                Map<Integer, Integer> typeLayouts) {
        locations.put(location, adIds);
    }

    String[] getAdIds(int location) throws NotRegistedException {
        String[] adIds = locations.get(location);
        if (adIds == null) {
            throw new NotRegistedException(location);
        }
        return adIds;
    }

    AdInfo getAd(String adId) {
        return ads.get(adId);
    }
}

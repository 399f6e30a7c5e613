// Stand-in for the ad mediation library's AdInfo (com.nordetix.adlibrary), whose module is not part
// of this code: one registered ad unit.
package com.nordetix.adlibrary;

public class AdInfo {

    final String adId;
    final int adType;

    /**
     * The last three numbers tune the library's real loading; ads never fill here, so they are not
     * kept.
     */
    public AdInfo(String adId, int adType, int count, int priority, int retry) {
        this.adId = adId;
        this.adType = adType;
    }
}

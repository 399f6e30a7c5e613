/*
 * Wires three AdMob full-screen units into AdConfigration and shows them through AdController.
 * init registers the units and binds them to location 1 with a layout map. showAD then checks that
 * location and either opens ADActivity or asks AdController to load it, so init has to run first
 * for the location to be known.
 */
package com.nordetix.adlibrary.adManage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nordetix.adlibrary.AdConfigration;
import com.nordetix.adlibrary.AdController;
import com.nordetix.adlibrary.AdInfo;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.adlibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理类
 */

public class ADManager {

    /**
     * Built eagerly and returned by getInstance, so every caller shares this one instance.
     */
    private static ADManager adManager = new ADManager();

    private ADManager() {
    }

    public static ADManager getInstance() {
        return adManager;
    }

    public void init(Context context) {
        AdConfigration adConfigration = AdConfigration.getInstance();
        adConfigration.init(context);
        adConfigration.registeAd(new AdInfo(ADConstants.ADMOB_FULL_SCREEN_01, 3
                , 1, 0, 2));
        adConfigration.registeAd(new AdInfo(ADConstants.ADMOB_FULL_SCREEN_02, 3
                , 1, 0, 2));
        adConfigration.registeAd(new AdInfo(ADConstants.ADMOB_FULL_SCREEN_03, 3
                , 1, 0, 2));

        // Key 3 matches the first numeric argument of each AdInfo registered above and maps it to
        // the full-screen layout.
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(3, R.layout.layout_admob_full_screen);
        adConfigration.registeLocation(ADConstants.AD_LOCATION_01, new String[]{
                        ADConstants.ADMOB_FULL_SCREEN_01,
                        ADConstants.ADMOB_FULL_SCREEN_02,
                        ADConstants.ADMOB_FULL_SCREEN_03
                }
                , new int[]{0, 0, 0}, null, map);


    }

    public void showAD(Activity activity) {
        if (activity == null) return;
        Log.e("ADManager","showAD");
        // When nothing is loaded yet, this call only starts a request, so a later showAD call is
        // what opens the ad.
        if (isLoadedAD(ADConstants.AD_LOCATION_01))
            activity.startActivity(new Intent(activity, ADActivity.class));
        else
            AdController.getInstance().requestAd(ADConstants.AD_LOCATION_01);

    }

    public boolean isLoadedAD(int location) {
        boolean isLoadedAD = false;
        try {
            isLoadedAD = AdController.getInstance().isLoaded(location);
        } catch (NotRegistedException e) {
            Log.e("Ad", "location have not registed");
        }
        return isLoadedAD;
    }

}

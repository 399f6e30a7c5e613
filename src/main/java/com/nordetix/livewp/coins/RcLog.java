package com.nordetix.livewp.coins;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gcm.MetaHelper;
import com.nordetix.livewp.utils.LogUtil;
import com.nordetix.moreapp.util.RCAppUtils;

/**
 * The start-up info report. The code names no server for it, so the device and install info is
 * gathered and written to the log.
 */
public class RcLog {

    private static final String TAG = "RcLog";

    public static void uploadInfo(Activity activity) {
        String version = "";
        try {
            version = String.valueOf(RCAppUtils.getApplicationVersionCode(activity));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "app=" + activity.getPackageName() + " " + version
                + ", appId=" + MetaHelper.getRCAppId(activity)
                + ", device=" + Build.MANUFACTURER + " " + Build.MODEL
                + ", android=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + ", screen=" + RCAppUtils.getScreenSizeStr(activity)
                + ", locale=" + RCAppUtils.getLanguage() + "_" + MetaHelper.getCountry());
    }
}

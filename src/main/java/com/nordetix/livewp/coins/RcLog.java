package com.nordetix.livewp.coins;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.android.gcm.MetaHelper;
import com.nordetix.livewp.utils.LogUtil;

import java.util.Locale;

/**
 * The start-up info report. The code names no server for it, so the device and install info is
 * gathered and written to the log.
 */
public class RcLog {

    private static final String TAG = "RcLog";

    public static void uploadInfo(Activity activity) {
        String version = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        LogUtil.i(TAG, "app=" + activity.getPackageName() + " " + version
                + ", appId=" + MetaHelper.getRCAppId(activity)
                + ", device=" + Build.MANUFACTURER + " " + Build.MODEL
                + ", android=" + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"
                + ", screen=" + dm.widthPixels + "x" + dm.heightPixels
                + ", locale=" + Locale.getDefault().getLanguage() + "_" + MetaHelper.getCountry());
    }
}

// Stand-in for the push helpers' MetaHelper (com.google.android.gcm), whose code is not part of this
// project: the app id from the manifest meta-data and the user's country.
package com.google.android.gcm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

public class MetaHelper {

    /** Name of the application meta-data holding the app's id on the app's servers. */
    public static final String RC_APP_ID = "RC_APP_ID";

    /**
     * The RC_APP_ID meta-data as text; "" when the manifest has none.
     */
    public static String getRCAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object id = metaData == null ? null : metaData.get(RC_APP_ID);
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The country of the default locale, such as "US". */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}

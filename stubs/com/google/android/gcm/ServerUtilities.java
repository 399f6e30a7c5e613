// Stand-in for the push registration helper ServerUtilities (com.google.android.gcm), whose code and
// push server are not part of this project: there is no push service here, so registering sends
// nothing and only records what would be registered.
package com.google.android.gcm;

import android.content.Context;
import android.util.Log;

public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    private ServerUtilities() {
    }

    public static void register(Context context) {
        Log.i(TAG, "push not available; app " + MetaHelper.getRCAppId(context)
                + " (" + context.getPackageName() + ", " + MetaHelper.getCountry() + ") not registered");
    }
}

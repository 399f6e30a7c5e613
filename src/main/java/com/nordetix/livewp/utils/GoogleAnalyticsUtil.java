/*
 * Sends Google Analytics hits through the app tracker held by MyApplication: screen views named
 * from a string resource, and events with a category, action and label.
 */
package com.nordetix.livewp.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nordetix.livewp.MyApplication;

public class GoogleAnalyticsUtil {

    public static void reportScreen(Context context, int screenNameResId) {
        // The application context must be a MyApplication, or this cast throws ClassCastException.
        Tracker mGaTracker = ((MyApplication) context.getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        mGaTracker.setScreenName(context.getString(screenNameResId));
        mGaTracker.send(new HitBuilders.AppViewBuilder().build());

    }

    public static void reportEvents(Context context, String cate, String action, String label) {
        Tracker t = ((MyApplication) context.getApplicationContext()).getTracker(MyApplication.TrackerName.APP_TRACKER);

        t.send(new HitBuilders.EventBuilder()
                .setCategory(cate)
                .setAction(action)
                .setLabel(label)
                .build());
    }

}

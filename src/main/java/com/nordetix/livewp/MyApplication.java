/*
 * The app's image loaders and ad manager are started once per process in onCreate, and Analytics
 * trackers are built only on first request and cached per TrackerName.
 */
package com.nordetix.livewp;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nordetix.adlibrary.adManage.ADManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class MyApplication extends Application {

    /** The analytics trackers the app reports to. */
    public enum TrackerName {
        APP_TRACKER
    }

    private static MyApplication application;

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the library inits, so code that runs during them already sees the
        // instance through getApplication.
        application = this;
        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ADManager.getInstance().init(this);
    }

    /**
     * Being synchronized means concurrent first calls still build only one Tracker per name. Every
     * name is built from the same ga_tracking_id string.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        Tracker tracker = mTrackers.get(trackerId);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
            mTrackers.put(trackerId, tracker);
        }
        return tracker;
    }
}

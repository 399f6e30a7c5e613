package com.nordetix.livewp;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of WallpaperManager under Robolectric: its own shadow names a class of a later
 * Android (android.app.wallpaper.WallpaperDescription) and cannot load on Android 15. No live
 * wallpaper is set on this host, and its system chooser only records the intent that asks for one.
 */
@Implements(WallpaperManager.class)
public class ShadowHostWallpaperManager {

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }
}

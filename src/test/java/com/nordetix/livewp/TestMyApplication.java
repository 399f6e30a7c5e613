package com.nordetix.livewp;

import com.facebook.soloader.SoLoader;

/**
 * The host's side of MyApplication under Robolectric: Fresco's native loader is put in test mode
 * before the app starts, as a device's loader would already be ready.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

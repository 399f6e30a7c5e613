package com.nordetix.livewp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.nordetix.livewp.dao.WallpaperDaoImpl;
import com.nordetix.livewp.db.cube.DBHelper;
import com.nordetix.livewp.db.cube.DBOperate;
import com.nordetix.livewp.db.cube.WPDataOperate;
import com.nordetix.livewp.utils.FileUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The host's side of MyApplication under Robolectric: Fresco's native loader is put in test mode
 * before the app starts, as a device's loader would already be ready, and each test starts on a
 * device whose storage and databases hold none of the app's data yet (the JVM keeps the app's
 * static database handles from the test before, so they are dropped); as this host has none of
 * Fresco's native memory, its image pipeline then keeps image bytes in Java buffers.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        FileUtil.deleteFile(Constant.ROOT_DIR);
        forgetOpenDatabases();
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    private static void forgetOpenDatabases() {
        try {
            for (Class<?> c : new Class<?>[]{DBHelper.class, DBOperate.class, WPDataOperate.class, WallpaperDaoImpl.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

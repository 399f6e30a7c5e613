package com.nordetix.livewp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.nordetix.livewp.utils.FileUtil;

/**
 * The host's side of MyApplication under Robolectric: Fresco's native loader is put in test mode
 * before the app starts, as a device's loader would already be ready, and each test starts on a
 * device whose storage holds none of the app's files yet; as this host has none of Fresco's
 * native memory, its image pipeline then keeps image bytes in Java buffers.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        FileUtil.deleteFile(Constant.ROOT_DIR);
        super.onCreate();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}

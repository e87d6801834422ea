package com.oblatia.youbao;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric-only Application, selected by "application=" in robolectric.properties.
 *
 * 1. Under Robolectric ApplicationInfo.nativeLibraryDir is null, so SoLoader.init() (called by
 *    Fresco.initialize) throws an NPE in ApplicationSoSource. SoLoader.setInTestMode() installs a
 *    no-op SoSource first, so SoLoader.init() skips native-library discovery.
 * 2. The default NATIVE_MEMORY chunk pool needs libimagepipeline.so (Android-only): with it, a real
 *    fetch+decode never completes. Re-initialising with BUFFER_MEMORY keeps the pipeline in Java.
 */
public class TestYoubaoApp extends com.oblatia.youbao.base.YoubaoApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build());
    }
}

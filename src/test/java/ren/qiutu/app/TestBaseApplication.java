/*
 * Prepares the host for the app's own start-up in a fixed order. Everything the base onCreate
 * reads or triggers is set before super.onCreate, and the image pipeline is rebuilt after it,
 * replacing the one the base start-up made.
 */
package ren.qiutu.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric uses "Test" + the simple name of the manifest's application class (same package) when it exists, so every
 * Robolectric test and the README's start get this instead of BaseApplication. Robolectric's
 * ApplicationInfo has no nativeLibraryDir, and SoLoader.init (called by Fresco.initialize) throws on it;
 * test mode makes SoLoader.init a no-op. It also starts the server stand-in (stubs/server) on loopback
 * and points the app's hosts at it (the ybty.server setting) before the app starts.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // This is set first so that every Fresco.initialize, the base start-up's and the one
        // below, meets the no-op SoLoader.init.
        SoLoader.setInTestMode();
        StubServer.startOnLoopback();
        // On a device the system creates and binds the manifest's services; Robolectric does so only when told.
        System.setProperty("robolectric.bindRealServices", "true");
        // The host has no media decoder: this stands in for one, giving every source a playable length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // Any MediaPlayer made from here on reports 180000 ms (3 minutes) of length and prepares
        // with no delay.
        super.onCreate();
        // Fresco's default native memory chunks need a native library the host lacks (their allocation fails
        // on Fresco's own thread and the request never ends), so the pipeline is set up again on Java buffers.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }
}

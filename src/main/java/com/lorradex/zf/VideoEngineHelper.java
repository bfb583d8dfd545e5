/*
 * Handles one-time global setup of the TTVideoEngine library and builds configured player
 * instances. initEngine applies cache lists, the user id, the version code, fixed numeric values
 * and the event uploader once. enableLog switches library logging. createEngine starts the shared
 * data loader on its first call and returns a new engine with fixed options.
 */
package com.lorradex.zf;

import android.content.Context;

import com.lorradex.ui.Logger2;
import com.bykv.vk.component.ttvideo.TTVideoEngine;
import com.bykv.vk.component.ttvideo.log.VideoEventEngineUploader;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLLog;
import com.bykv.vk.component.ttvideo.utils.TTVideoEngineLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoEngineHelper {

    /**
     * Guards the process-wide data loader start, because getAndSet lets exactly one createEngine
     * caller see false.
     */
    public static final AtomicBoolean dataLoaderStarted = new AtomicBoolean(false);

    public static volatile boolean initialized;

    public static void initEngine(
            Context context,
            String userId,
            int versionCode, String[] cacheDirs, long[] cacheSizes, VideoEventEngineUploader uploader) {
        if (!initialized) {
            try {
                TTVideoEngine.setCacheInfoLists(cacheDirs, cacheSizes);
                TTVideoEngine.setStringValue(0, userId);
                TTVideoEngine.setIntValue(1, versionCode);
                TTVideoEngine.setIntValue(11, 5);
                TTVideoEngine.setIntValue(2, 10);
                TTVideoEngine.setIntValue(3, 10);
                TTVideoEngine.setIntValue(4, 3);
                TTVideoEngine.setVideoEventUploader(uploader);
            } catch (Exception e) {
                Logger2.logException(e);
            }

            // Set even when a library call above threw, so later calls do not retry a failed
            // setup.
            initialized = true;
        }
    }


    public static void enableLog(boolean isDebug) {

        if (isDebug) {
            TTVideoEngineLog.turnOn(1, 1);
            AVMDLLog.turnOn(1, 1);
        } else {
            // In release mode only the engine log is switched, with zero as the second argument,
            // and the media loader log is left untouched.
            TTVideoEngineLog.turnOn(1, 0);
        }
    }


    public static TTVideoEngine createEngine(Context context) {

        // The data loader is started only once per process
        if (!dataLoaderStarted.getAndSet(true)) {
            TTVideoEngine.startDataLoader(context);
        }
        TTVideoEngine engine = new TTVideoEngine(context, 0);
        engine.setIntOption(160, 1);
        engine.setIntOption(11, 10);
        engine.setIntOption(12, 10);
        engine.setMaxRetryCount(2);
        engine.setScreenOnWhilePlaying(true);
        return engine;
    }
}

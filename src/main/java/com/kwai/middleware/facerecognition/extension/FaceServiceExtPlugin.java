package com.kwai.middleware.facerecognition.extension;

import android.app.Activity;

/**
 * An optional plug-in (found through {@code PluginManager.get}) that keeps the face verification
 * page from being destroyed while it is in the background under low memory; true when it did.
 */
public interface FaceServiceExtPlugin {
    boolean protectActivityDestroyInLowMemory(Activity activity);
}

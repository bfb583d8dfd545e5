/*
 * Owns a native inspector group handle. Instances come only from create, which first makes sure
 * the backend library is loaded and returns null when it cannot be. destroy frees the native group
 * and zeroes the handle, which inspectors read through getNative.
 */
package com.kuaishou.kds.devtools.v8;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.kuaishou.kds.devtools.framework.KdsDevtoolsBackend;

@Keep
public class V8InspectorGroup {

    /**
     * Becomes true only after a successful load. A failed load leaves it false, so the next create
     * tries again.
     */
    private static boolean sAvailable = false;

    private long mNative;

    private V8InspectorGroup(KdsDevtoolsBackend backend, long groupId, boolean pauseOnNextStatement) {
        mNative = nativeCreate(backend.getNative(), groupId, pauseOnNextStatement);
    }

    private static void checkAvailable() {
        if (!sAvailable) {
            loadLibrary();
        }
    }

    @Nullable
    public static V8InspectorGroup create(KdsDevtoolsBackend backend, long groupId, boolean pauseOnNextStatement) {
        checkAvailable();
        if (!sAvailable) {
            return null;
        }
        return new V8InspectorGroup(backend, groupId, pauseOnNextStatement);
    }

    /**
     * Uses the registered loader when there is one, otherwise System.loadLibrary. An Exception or
     * UnsatisfiedLinkError is printed and swallowed, leaving sAvailable false.
     */
    private synchronized static void loadLibrary() {
        KdsDevtoolsBackend.ISoLoader soLoader = KdsDevtoolsBackend.getSoLoader();
        try {
            if (null == soLoader) {
                System.loadLibrary("kds-devtools-backend-v8");
            } else {
                soLoader.loadLibrary("kds-devtools-backend-v8");
            }
            sAvailable = true;
        } catch (Exception | UnsatisfiedLinkError ex) {
            ex.printStackTrace();
        }
    }

    public void destroy() {
        nativeDestroy(mNative);
        // After this, getNative returns 0 rather than the freed handle.
        mNative = 0;
    }

    public long getNative() {
        return mNative;
    }

    private static native long nativeCreate(long backend, long groupId, boolean pauseOnNextStatement);
    private static native void nativeDestroy(long inspectorGroup);
}

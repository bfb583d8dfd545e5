/*
 * Wraps a native V8 inspector that belongs to a V8InspectorGroup. Each public method forwards the
 * inherited mNative handle to a static native method. The native side is built from the agent,
 * looper and group handles together. The group is stored before init runs, because createNative
 * reads it.
 */
package com.kuaishou.kds.devtools.v8;

import android.os.Looper;

import androidx.annotation.Keep;

import com.kuaishou.kds.devtools.framework.KdsDevtoolsAgent;
import com.kuaishou.kds.devtools.framework.KdsDevtoolsInspector;
import com.kuaishou.kds.devtools.framework.KdsDevtoolsLooper;

/**
 * Brief cpp v8::V8Inspector Wrapper
 */
@Keep
public class V8Inspector extends KdsDevtoolsInspector {

    /**
     * Its native handle is passed to nativeCreate, so it must be non-null and not yet destroyed
     * when createNative runs.
     */
    public V8InspectorGroup mGroup;

    public V8Inspector(KdsDevtoolsAgent agent, Looper looper, String looperName, V8InspectorGroup group) {
        // Assigned before init because createNative dereferences mGroup, and a null group there
        // would throw.
        mGroup = group;
        init(agent, looper, looperName);
    }

    public void addContext(long contextId, String name) {
        nativeAddContext(mNative, contextId, name);
    }

    /**
     * Returns the handle that the other methods later pass as mNative.
     */
    @Override
    public long createNative(long agent, KdsDevtoolsLooper looper, String looperName) {
        return nativeCreate(agent, looper, looperName, mGroup.getNative());
    }

    public void removeContext(long contextId) {
        nativeRemoveContext(mNative, contextId);
    }

    public void setEventListener(V8InspectorEventListener listener) {
        // A null listener is dropped without touching native state, so this method cannot clear a
        // listener that is already set.
        if (null == listener) {
            return;
        }
        nativeSetEventListener(mNative, listener);
    }

    public void setPauseOnStart(boolean pauseOnStart) {
        nativeSetPauseOnStart(mNative, pauseOnStart);
    }

    public void waitForDebugger() {
        nativeWaitForDebugger(mNative);
    }

    private static native long nativeCreate(long agent, KdsDevtoolsLooper looper, String looperName, long group);
    private static native void nativeAddContext(long inspector, long contextId, String contextName);
    private static native void nativeRemoveContext(long inspector, long contextId);
    private static native void nativeSetEventListener(long inspector, V8InspectorEventListener listener);
    private static native void nativeSetPauseOnStart(long inspector, boolean pauseOnStart);
    private static native void nativeWaitForDebugger(long inspector);
}

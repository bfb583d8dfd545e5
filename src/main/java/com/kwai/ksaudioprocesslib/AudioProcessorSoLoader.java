/*
 * Routes native library loading through a replaceable static Handler. loadLibrary forwards the
 * name to the current handler, which starts as DefaultHandler calling System.loadLibrary, and
 * setInTestMode swaps in a handler that loads nothing.
 */
package com.kwai.ksaudioprocesslib;

import com.kwai.robust.PatchProxy;

public class AudioProcessorSoLoader {
    /**
     * volatile, so a handler set on one thread is seen by loadLibrary calls on other threads.
     */
    private static volatile Handler sHandler = new DefaultHandler();

    public static void loadLibrary(String name) {
        if (PatchProxy.applyVoidOneRefs(name, null, AudioProcessorSoLoader.class, "1")) {
            return;
        }
        sHandler.loadLibrary(name);
    }

    public static void setHandler(Handler handler) {
        // A null handler is ignored, so sHandler can never become null.
        if (handler != null) {
            sHandler = handler;
        }
    }

    public static void setInTestMode() {
        if (PatchProxy.applyVoid(null, AudioProcessorSoLoader.class, "2")) {
            return;
        }
        setHandler(new Handler() {
            @Override
            public void loadLibrary(String name) {
            }
        });
    }

    public static class DefaultHandler implements Handler {
        @Override
        public void loadLibrary(String name) {
            if (PatchProxy.applyVoidOneRefs(name, this, DefaultHandler.class, "1")) {
                return;
            }
            System.loadLibrary(name);
        }
    }

    public interface Handler {
        void loadLibrary(String name);
    }
}

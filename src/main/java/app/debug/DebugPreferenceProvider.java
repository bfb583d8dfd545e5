/*
 * Lazily builds one shared DebugPreference. Outside production mode it calls the static get() of a
 * debug implementation class by reflection. In production mode, or on any failure, it falls back
 * to NoOpDebugPreference.
 */
package app.debug;

import java.lang.reflect.Method;

import config.BuildFlags;
import logging.AppLogger;

public class DebugPreferenceProvider {
    /**
     * Null until the first get(); once set it is never replaced, so build flags that change later
     * have no effect.
     */
    private static DebugPreference instance;

    public static DebugPreference get() {
        if (instance == null) {
            // the debug implementation is loaded reflectively and only outside production mode
            if (BuildFlags.getInstance().isInitialized() && !BuildFlags.getInstance().isProductionMode()) {
                try {
                    final Class<?> aClass = Class.forName("com.zalnedex.debug.preference.TKDebugPreferenceImpl");
                    Method getMethod = aClass.getDeclaredMethod("get");

                    // A null target works only for a static get(). A return value that is not a
                    // DebugPreference throws ClassCastException, which the catch below handles.
                    instance = (DebugPreference) getMethod.invoke(null);
                } catch (Throwable e) {
                    // Catching Throwable covers a missing class or method and anything thrown
                    // inside get().
                    AppLogger.e("call TKDebugPreferenceImpl.get() failed", e);
                    instance = new NoOpDebugPreference();
                }
            } else {
                instance = new NoOpDebugPreference();
            }
        }

        return instance;
    }
}
